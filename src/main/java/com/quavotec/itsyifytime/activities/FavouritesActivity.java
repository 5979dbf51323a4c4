/*
 * Shows the movies stored as favourites in the local MoviesDataSource as a grid, and opens the
 * detail screen with a movie's id and title when one is tapped. onCreate sets up the up button,
 * the data source and the grid once, while onResume reloads the favourites each time the screen
 * comes into view. A null or empty result shows the message view above an empty adapter. The
 * menu's clear-all action deletes every favourite and closes the screen.
 */
package com.quavotec.itsyifytime.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.adapters.MovieListAdapter;
import com.quavotec.itsyifytime.database.MoviesDataSource;
import com.quavotec.itsyifytime.interfaces.MovieClickListener;
import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.utils.AutoFitGridLayoutManager;
import com.quavotec.itsyifytime.utils.GridSpacingItemDecoration;
import com.quavotec.itsyifytime.utils.IConstants;
import com.quavotec.itsyifytime.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends AppCompatActivity implements MovieClickListener {

    MoviesDataSource moviesDataSource;
    TextView textViewMessage;
    RecyclerView recyclerViewMovieList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.favourites);
            // The vector arrow is wrapped with DrawableCompat so it can be used as the up
            // indicator, and if it can't be created the action bar keeps its default indicator.
            Drawable drawableBack = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white_24dp, null);
            if (drawableBack != null) {
                drawableBack = DrawableCompat.wrap(drawableBack);
                actionBar.setHomeAsUpIndicator(drawableBack);
            }
        }

        moviesDataSource = new MoviesDataSource(this);
        textViewMessage = findViewById(R.id.textView_message);
        recyclerViewMovieList = findViewById(R.id.recyclerView_movie_list);

        recyclerViewMovieList.setHasFixedSize(true);
        recyclerViewMovieList.setLayoutManager(new AutoFitGridLayoutManager(this, 500)); // fit the number of grid columns to the screen width
        // The 10dp gap is converted to pixels for this screen's density and passed to the
        // decoration together with a fixed column count of 2.
        recyclerViewMovieList.addItemDecoration(new GridSpacingItemDecoration(2, Utils.dpToPx(this, 10), true)); //10dp spacing
    }

    @Override
    protected void onResume() {
        // Reading in onResume rather than onCreate rebuilds the list on every return, so changes
        // made while the screen was hidden show up.
        List<Response.Movie> movies = moviesDataSource.getFavouriteMovies();
        if (movies != null && movies.size() != 0) {
            textViewMessage.setVisibility(View.GONE);
            recyclerViewMovieList.setAdapter(new MovieListAdapter(this, movies, FavouritesActivity.this));
        } else {
            textViewMessage.setVisibility(View.VISIBLE);
            // An empty adapter replaces any earlier one, so a list that has become empty since the
            // last resume no longer shows old cards.
            recyclerViewMovieList.setAdapter(new MovieListAdapter(this, new ArrayList<>(), FavouritesActivity.this));
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // This finishes directly instead of using the default back handling, and the up button in
        // the action bar is routed here as well.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favourite_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // action bar up button
                onBackPressed();
                break;
            case R.id.menu_clear_all:
                // Once every favourite is removed there is nothing left to show, so the screen
                // closes instead of refreshing.
                moviesDataSource.removeAllFavourites();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMovieClicked(long id, String movieTitle) {
        Intent intent = new Intent(this, MovieDetailActivity.class);

        // The id is stored as a long extra, so the receiving screen has to read it with a long
        // getter under the same key.
        intent.putExtra(IConstants.MOVIE_ID, id);
        intent.putExtra(IConstants.MOVIE_TITLE, movieTitle);
        startActivity(intent);
    }
}
