package com.quavotec.itsyifytime;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavotec.itsyifytime.utils.IConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import movieapi.MovieApiStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the API stand-in and waits for its answers on the main looper.
 */
public class TestApi {

    /**
     * Starts the stand-in and stores its address as the app's API base URL.
     */
    public static MovieApiStub start() throws IOException {
        MovieApiStub api = MovieApiStub.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(IConstants.API_BASE_URL, api.getBaseUrl()).commit();
        return api;
    }

    /**
     * Points the app at a stand-in that has stopped, so every request fails.
     */
    public static void startStopped() throws IOException {
        start().stop();
    }

    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Each card of the list as "title (year)", bound through the list's own adapter.
     */
    @SuppressWarnings("unchecked")
    public static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, position);
            cards.add(((TextView) holder.itemView.findViewById(R.id.textView_movie_title)).getText() + " ("
                    + ((TextView) holder.itemView.findViewById(R.id.textView_movie_year_of_release)).getText() + ")");
        }
        return cards;
    }
}
