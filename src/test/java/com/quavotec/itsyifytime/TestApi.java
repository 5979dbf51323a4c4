/*
 * Shared helpers for the Robolectric tests. They start the MovieApiStub and save its base URL
 * under IConstants.API_BASE_URL in default shared preferences. They advance the main looper until
 * an asynchronous result appears, and they read list contents by binding rows through the adapter.
 * Call start or startStopped before building an activity, so the URL is saved before it starts.
 */
package com.quavotec.itsyifytime;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavotec.itsyifytime.activities.MovieDetailActivity;
import com.quavotec.itsyifytime.utils.IConstants;

import org.robolectric.Robolectric;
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
        // commit writes synchronously, unlike apply, so the value is saved before the test builds
        // its first activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(IConstants.API_BASE_URL, api.getBaseUrl()).commit();
        return api;
    }

    /**
     * Points the app at a stand-in that has stopped, so every request fails.
     */
    public static void startStopped() throws IOException {
        // The base URL is saved first and the stub is then stopped, leaving a URL that answers
        // nothing; tests use this to reach the database fallbacks.
        start().stop();
    }

    /**
     * Polls the condition every 20 ms for up to 20 s. Each round advances the main looper by 20 ms
     * so posted callbacks run, then sleeps 20 ms of real time so other threads can progress. Fails
     * with "timed out" if the condition is still false.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that turned true on the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returning -1 for a missing list or adapter lets waits tell "not loaded yet" apart from an
     * empty list (0).
     */
    public static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The row at position, bound through the list's own adapter whether or not it is on screen.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is used for every row, so this fits adapters that have a single row layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Each card of the list as "title (year)".
     */
    public static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Each position gets a freshly bound row, so off-screen items are read too; each row
            // layout needs both text views.
            View card = row(list, position);
            cards.add(((TextView) card.findViewById(R.id.textView_movie_title)).getText() + " ("
                    + ((TextView) card.findViewById(R.id.textView_movie_year_of_release)).getText() + ")");
        }
        return cards;
    }

    public static MovieDetailActivity openDetail(long movieId, String movieTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra(IConstants.MOVIE_ID, movieId)
                .putExtra(IConstants.MOVIE_TITLE, movieTitle);
        // The two extras are the ones MovieDetailActivity reads in onCreate, and setup() starts
        // its details request immediately.
        return Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
    }
}
