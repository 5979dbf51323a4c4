/*
 * Sets up the launcher screen: a ViewPager whose adapter builds one GenreWiseMoviesFragment per
 * page and hands it the page title as its genre argument, plus an options menu that opens search
 * and favourites. Page 0 is the popular page, and page n shows IConstants.GenreList[n - 1].
 */
package com.quavotec.itsyifytime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.fragments.GenreWiseMoviesFragment;
import com.quavotec.itsyifytime.utils.IConstants;

/**
 * The launcher screen: one page of movies for "Popular Downloads", then one for each genre.
 */
public class BrowseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);

        ViewPager viewPager = findViewById(R.id.viewPager_genres);
        // FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls
        // getItem only when none exists yet for a position, so each page's arguments are set once.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                // The fragment gets its genre only from this argument, so page 0 passes the
                // popular-downloads string text rather than a GenreList entry.
                arguments.putString(IConstants.GENRE, getPageTitle(position).toString());
                Fragment fragment = new GenreWiseMoviesFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                // One extra page sits in front of the genres for the popular list, so with 3
                // genres the pager has 4 pages.
                return IConstants.GenreList.length + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Shifts by one so that position 1 maps to GenreList[0]; getItem builds each
                // fragment's argument from this same mapping.
                return position == 0 ? getString(R.string.popular_downloads) : IConstants.GenreList[position - 1];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browse_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.menu_favourites:
                startActivity(new Intent(this, FavouritesActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
