/*
 * Robolectric test of the favourites flow across activities. A movie is marked on the detail
 * screen, the mark is checked after a fresh API load, and the movie is seen listed in
 * FavouritesActivity. It is then opened from that list, and after clear all the empty state is
 * confirmed.
 */
package com.quavotec.itsyifytime.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.TestApi;
import com.quavotec.itsyifytime.utils.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import movieapi.MovieApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    /**
     * Waits until the torrent list has rows; showMovie sets that adapter last, so the menu state
     * is final by then.
     */
    private static MovieDetailActivity openLoaded(long movieId, String movieTitle) {
        MovieDetailActivity detail = TestApi.openDetail(movieId, movieTitle);
        TestApi.waitUntil(() -> TestApi.count(detail.findViewById(R.id.recyclerView_downloads)) > 0);
        return detail;
    }

    @Test
    public void listsTheMoviesMarkedOnTheDetailScreenUntilClearAll() throws Exception {
        MovieApiStub api = TestApi.start();
        try {
            // The toggle writes the mark straight to the database; the first detail activity is
            // left open.
            shadowOf(openLoaded(101, "Star Voyage")).clickMenuItem(R.id.menu_favourite);
            // Opened again, the movie is saved anew and keeps its mark.
            MovieDetailActivity again = openLoaded(101, "Star Voyage");
            // Passes only if the fresh reply gets the stored mark copied back before it is saved
            // and shown.
            assertTrue(shadowOf(again).getOptionsMenu().findItem(R.id.menu_favourite).isChecked());

            FavouritesActivity favourites = Robolectric.setupActivity(FavouritesActivity.class);
            RecyclerView list = favourites.findViewById(R.id.recyclerView_movie_list);
            assertEquals(Collections.singletonList("Star Voyage (2015)"), TestApi.cards(list));

            // performClick on a freshly bound row runs the adapter's click handler, and the intent
            // it starts is read back below.
            TestApi.row(list, 0).performClick();
            Intent detail = shadowOf(favourites).getNextStartedActivity();
            assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(101, detail.getLongExtra(IConstants.MOVIE_ID, 0));
            assertEquals("Star Voyage", detail.getStringExtra(IConstants.MOVIE_TITLE));

            shadowOf(favourites).clickMenuItem(R.id.menu_clear_all);
            // Clear all finishes the activity, so the empty state is checked on a new one: the
            // message view is visible and the list count is 0, an adapter with no rows rather than
            // -1.
            assertTrue(favourites.isFinishing());
            FavouritesActivity reopened = Robolectric.setupActivity(FavouritesActivity.class);
            assertEquals(View.VISIBLE, reopened.findViewById(R.id.textView_message).getVisibility());
            assertEquals(0, TestApi.count(reopened.findViewById(R.id.recyclerView_movie_list)));
        } finally {
            api.stop();
        }
    }
}
