/*
 * Robolectric tests of the launcher pager. With the MovieApiStub running, the first two pages must
 * list the reply's movies in order, and the menu must start search and favourites. With the stub
 * stopped, the Horror page must show Nosferatu (1922) without any API reply.
 */
package com.quavotec.itsyifytime.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.TestApi;
import com.quavotec.itsyifytime.utils.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import movieapi.MovieApiStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    /**
     * The list of the page at position, once the pager has made it; 0 (Popular Downloads) and 1
     * (Action) load at start.
     */
    private static RecyclerView page(BrowseActivity activity, int position) {
        // Looked up by FragmentPagerAdapter's tag; null until the pager has made that position,
        // which by default covers the current page and one page on each side.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_genres + ":" + position);
        // A null return goes to TestApi.count, which maps it to -1 so waits keep polling.
        return fragment == null ? null : fragment.getView().findViewById(R.id.recyclerView_movie_list);
    }

    @Test
    public void pagesListTheApiMoviesOfTheirGenre() throws Exception {
        MovieApiStub api = TestApi.start();
        try {
            BrowseActivity activity = Robolectric.setupActivity(BrowseActivity.class);
            RecyclerView popular = page(activity, 0);
            RecyclerView action = page(activity, 1);
            // Waits for the exact counts, so the card checks below see complete lists.
            TestApi.waitUntil(() -> TestApi.count(popular) == 4 && TestApi.count(action) == 2);

            assertEquals(Arrays.asList("Star Voyage (2015)", "Lone Star Ranch (1998)", "Harbour Lights (2004)", "Midnight Chase (2011)"),
                    TestApi.cards(popular));
            assertEquals(Arrays.asList("Star Voyage (2015)", "Midnight Chase (2011)"), TestApi.cards(action));

            // clickMenuItem goes through onOptionsItemSelected, and getNextStartedActivity removes
            // the recorded intent, so each check sees only the latest start.
            shadowOf(activity).clickMenuItem(R.id.menu_search);
            assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(activity).clickMenuItem(R.id.menu_favourites);
            assertEquals(FavouritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            api.stop();
        }
    }

    @Test
    public void withoutTheApiAGenrePageShowsTheStoredMoviesOfThatGenre() throws Exception {
        // Every request fails here, so whatever the page shows comes from the local store.
        TestApi.startStopped();
        BrowseActivity activity = Robolectric.setupActivity(BrowseActivity.class);
        // Adds 1 because page 0 is the popular page.
        int horror = Arrays.asList(IConstants.GenreList).indexOf("Horror") + 1;
        ((ViewPager) activity.findViewById(R.id.viewPager_genres)).setCurrentItem(horror);
        TestApi.waitUntil(() -> TestApi.count(page(activity, horror)) == 1);

        assertEquals(Collections.singletonList("Nosferatu (1922)"), TestApi.cards(page(activity, horror)));
    }
}
