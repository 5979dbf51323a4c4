/*
 * Drives MovieDetailActivity under Robolectric twice. The first run uses the MovieApiStub returned
 * by TestApi.start() and checks that title, year and genres reach the views, and that the two
 * download-row buttons hand off to the DownloadManager or to an ACTION_VIEW magnet intent. The
 * second runs after TestApi.startStopped(), and the same views must fill from the local database's
 * seed rows. Each test first waits for the downloads list to hold two rows, because its data is
 * not yet shown when openDetail returns.
 */
package com.quavotec.itsyifytime.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import movieapi.MovieApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    /**
     * Casts the found view to TextView, so an id missing from the layout fails with a
     * NullPointerException rather than giving a wrong value.
     */
    private static String text(MovieDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheApiMovieAndItsDownloadsWork() throws Exception {
        MovieApiStub api = TestApi.start();
        try {
            MovieDetailActivity activity = TestApi.openDetail(101, "Star Voyage");
            RecyclerView downloads = activity.findViewById(R.id.recyclerView_downloads);
            TestApi.waitUntil(() -> TestApi.count(downloads) == 2);

            assertEquals("Star Voyage", activity.getSupportActionBar().getTitle());
            assertEquals("Star Voyage", text(activity, R.id.textView_movie_title));
            assertEquals("2015", text(activity, R.id.textView_movie_year_of_release));
            assertEquals("Action, Adventure, Sci-Fi", text(activity, R.id.textView_genres));

            // Row 0 is the 720p torrent. The expected URI starts with api.getBaseUrl(), so it only
            // matches if the link came from the stub's data, where {base} is replaced by the
            // server's own address.
            TestApi.row(downloads, 0).findViewById(R.id.imageButton_download_torrent).performClick();
            ShadowDownloadManager downloadManager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloadManager.getRequestCount());
            DownloadManager.Request request = downloadManager.getRequest(0);
            assertEquals(api.getBaseUrl() + "/torrent/download/A1B2C3D4E5F60718293A4B5C6D7E8F9001020304",
                    shadowOf(request).getUri().toString());
            assertEquals("Star Voyage 720p", shadowOf(request).getTitle());

            TestApi.row(downloads, 1).findViewById(R.id.imageButton_magnet).performClick();
            Intent magnet = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, magnet.getAction());
            // Only the prefix is fixed. The dn part joins the title with dots, then quality and
            // year, as in Star.Voyage.1080p.2015, and the tracker list after tr= is left
            // unchecked.
            assertTrue(magnet.getDataString(), magnet.getDataString().startsWith(
                    "magnet:?xt=urn:btih:B2C3D4E5F60718293A4B5C6D7E8F900102030405&dn=Star.Voyage.1080p.2015&tr="));
        } finally {
            api.stop();
        }
    }

    @Test
    public void withoutTheApiShowsTheStoredCopy() throws Exception {
        TestApi.startStopped();
        MovieDetailActivity activity = TestApi.openDetail(9002, "The General");
        RecyclerView downloads = activity.findViewById(R.id.recyclerView_downloads);
        TestApi.waitUntil(() -> TestApi.count(downloads) == 2);

        // These are the values of seed row 9002, which MoviesDataSourceTest reads straight from
        // the database.
        assertEquals("The General", text(activity, R.id.textView_movie_title));
        assertEquals("1926", text(activity, R.id.textView_movie_year_of_release));
        assertEquals("Action, Adventure, Comedy", text(activity, R.id.textView_genres));
    }
}
