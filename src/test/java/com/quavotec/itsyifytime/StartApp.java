/*
 * Runs the app end to end under Robolectric against the MovieApiStub. TestApi.start saves the
 * stub's base URL, then the manifest's launcher activity is resolved by class name and set up. The
 * test drives the main looper until the first pager page has movies, then prints the action-bar
 * title, every page title and the first page's cards. The stub is stopped in finally, even when
 * the wait times out.
 */
package com.quavotec.itsyifytime;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import movieapi.MovieApiStub;

/**
 * The start (mvn test -Dtest=StartApp): the host's part. Starts the API stand-in, points the app at
 * it, launches the manifest's launcher activity and prints what the first page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MovieApiStub api = TestApi.start();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launch intent comes from the package manager instead of naming BrowseActivity,
            // so whichever activity the manifest marks as launcher is the one started.
            Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and visible, so the pager has made its first
            // pages before the fragment lookup below.
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewPager_genres);
            // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
            // ":0" finds the first page.
            RecyclerView firstPage = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager_genres + ":0").getView()
                    .findViewById(R.id.recyclerView_movie_list);
            // The count is -1 until an adapter is set, so this waits until at least one movie row
            // exists.
            TestApi.waitUntil(() -> TestApi.count(firstPage) > 0);

            System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
            StringBuilder pages = new StringBuilder();
            for (int position = 0; position < pager.getAdapter().getCount(); position++) {
                // Titles are joined with " | ", as in "A | B | C".
                pages.append(position == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(position));
            }
            System.out.println("Pages: " + pages);
            System.out.println(pager.getAdapter().getPageTitle(0) + ":");
            for (String card : TestApi.cards(firstPage)) {
                System.out.println("  " + card);
            }
        } finally {
            api.stop();
        }
    }
}
