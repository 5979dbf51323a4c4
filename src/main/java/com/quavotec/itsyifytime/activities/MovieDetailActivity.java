/*
 * Loads one movie by the id in the launching intent. A GET to the details endpoint fills the
 * screen from the reply, and when the request fails or returns no movie, MoviesDataSource fills it
 * instead. showMovie is the only place where the views, the favourite flag and the torrent list
 * are set. It also invalidates the options menu, so onPrepareOptionsMenu reads isFavourite again.
 * Torrent rows call back into this activity, which either queues a .torrent file with
 * DownloadManager or hands a magnet link to another app.
 */
package com.quavotec.itsyifytime.activities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.adapters.DownloadsAdapter;
import com.quavotec.itsyifytime.database.MoviesDataSource;
import com.quavotec.itsyifytime.interfaces.DownloadClickListener;
import com.quavotec.itsyifytime.models.ParamModel;
import com.quavotec.itsyifytime.network.ApiConfig;
import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.network.ResponseListener;
import com.quavotec.itsyifytime.network.RestProcessor;
import com.quavotec.itsyifytime.utils.IConstants;
import com.quavotec.itsyifytime.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one movie's details and torrents, falling back to the locally stored copy when the request
 * fails. The movie from the API is saved for offline use.
 */
public class MovieDetailActivity extends AppCompatActivity implements DownloadClickListener {

    /**
     * Created once in onCreate and shared by both response callbacks and the favourite toggle.
     */
    MoviesDataSource moviesDataSource;
    /**
     * Read from the intent; it is 0 when the extra is absent and is sent unchanged as the details
     * query value.
     */
    long movieId;
    /**
     * The title from the intent, not the one in the reply; it is used as the action-bar title and
     * is the title given to DownloadsAdapter.
     */
    String movieTitle;
    /**
     * False until showMovie runs, so the menu item stays unchecked while the request is pending.
     */
    boolean isFavourite;

    ImageView imageViewMovieImage;
    TextView textViewMovieTitle, textViewYearOfRelease, textViewRating, textViewRuntime, textViewLanguage, textViewGenres, textViewDescription;
    RecyclerView recyclerViewDownloads;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);

        movieId = getIntent().getLongExtra(IConstants.MOVIE_ID, 0);
        movieTitle = getIntent().getStringExtra(IConstants.MOVIE_TITLE);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(movieTitle);
            // The vector arrow is wrapped with DrawableCompat to become the up indicator; if it
            // can't be created, the default indicator stays.
            Drawable drawableBack = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white_24dp, null);
            if (drawableBack != null) {
                drawableBack = DrawableCompat.wrap(drawableBack);
                actionBar.setHomeAsUpIndicator(drawableBack);
            }
        }

        moviesDataSource = new MoviesDataSource(this);
        imageViewMovieImage = findViewById(R.id.imageView_movie_image);
        textViewMovieTitle = findViewById(R.id.textView_movie_title);
        textViewYearOfRelease = findViewById(R.id.textView_movie_year_of_release);
        textViewRating = findViewById(R.id.textView_rating);
        textViewRuntime = findViewById(R.id.textView_runtime);
        textViewLanguage = findViewById(R.id.textView_language);
        textViewGenres = findViewById(R.id.textView_genres);
        textViewDescription = findViewById(R.id.textView_description);
        recyclerViewDownloads = findViewById(R.id.recyclerView_downloads);
        recyclerViewDownloads.setLayoutManager(new LinearLayoutManager(this));

        // A single pair, so for id 101 the request URL is MOVIE_DETAILS with the
        // IConstants.Params.MOVIE_ID key set to 101 appended as its query.
        List<ParamModel> params = new ArrayList<>();
        params.add(new ParamModel(IConstants.Params.MOVIE_ID, String.valueOf(movieId)));
        RestProcessor.INSTANCE.doGet(Utils.addParamsToURL(ApiConfig.MOVIE_DETAILS, params), new ResponseListener<Response>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any request error the stored copy is shown as it is, including its stored
                // favourite flag.
                showMovie(moviesDataSource.getMovieDetail(movieId));
            }

            @Override
            public void onRestResponse(Response response) {
                if (response.getData() != null && response.getData().getMovie() != null) {
                    Response.Movie movie = response.getData().getMovie();
                    // saveMovieList writes is_favourite 0, so a marked movie is marked again.
                    movie.setFavourite(moviesDataSource.getMovieDetail(movieId).isFavourite());
                    moviesDataSource.saveMovieList(Collections.singletonList(movie));
                    if (movie.isFavourite())
                        moviesDataSource.updateFavouriteStatus(movieId, IConstants.FAVOURITE);
                    showMovie(movie);
                } else {
                    // A reply with no data or no movie is handled the same way as a failed
                    // request.
                    showMovie(moviesDataSource.getMovieDetail(movieId));
                }
            }
        }, Response.class);
    }

    private void showMovie(Response.Movie movie) {
        isFavourite = movie.isFavourite();
        // Makes the framework call onPrepareOptionsMenu again, and that call is what checks the
        // menu item with the value just set.
        supportInvalidateOptionsMenu();

        try {
            Glide.with(this).load(movie.getLargeCoverImage()).asBitmap().dontAnimate()
                    .error(R.mipmap.ic_image_not_available)
                    .fallback(R.mipmap.ic_image_not_available)
                    .placeholder(R.color.white)
                    .into(imageViewMovieImage);
        } catch (Exception e) {
            // Glide refuses a load for a destroyed activity; the texts are still set.
        }
        // The text fields are set from the Movie even when the cover load above was refused.
        textViewMovieTitle.setText(movie.getTitleEnglish());
        textViewYearOfRelease.setText(String.valueOf(movie.getYear()));
        // The rating is formatted with String.valueOf, so 7.0 shows as "7.0".
        textViewRating.setText(getString(R.string.rating, String.valueOf(movie.getRating())));
        textViewRuntime.setText(getString(R.string.runtime, movie.getRuntime()));
        textViewLanguage.setText(getString(R.string.language, movie.getLanguage()));
        // Genres are joined as "Action, Drama"; a null list gives an empty text.
        textViewGenres.setText(movie.getGenres() != null ? TextUtils.join(", ", movie.getGenres()) : "");
        textViewDescription.setText(movie.getDescriptionFull());

        // A null torrent list becomes an empty one, so the adapter always receives a list and
        // simply shows no rows.
        List<Response.Torrent> torrents = movie.getTorrents() != null ? movie.getTorrents() : new ArrayList<Response.Torrent>();
        // The adapter is set last, so once it exists the whole screen, including the favourite
        // state, has been filled.
        recyclerViewDownloads.setAdapter(new DownloadsAdapter(this, movieTitle, torrents, movie.getYear(), this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movie_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs when the menu is created and after every invalidate; before showMovie has run it
        // leaves the item unchecked.
        menu.findItem(R.id.menu_favourite).setChecked(isFavourite);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // action bar up button
                // Closes this screen and returns to whichever activity started it.
                finish();
                break;
            case R.id.menu_favourite:
                isFavourite = !isFavourite;
                // The database is written at once, so the next fetch of this movie reads the mark
                // back before saving the fresh copy.
                moviesDataSource.updateFavouriteStatus(movieId, isFavourite ? IConstants.FAVOURITE : IConstants.NOT_FAVOURITE);
                item.setChecked(isFavourite);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDownloadTorrentClicked(String title, String quality, String torrentUrl) {
        // For example, title "Star Voyage" and quality "1080p" give the notification title "Star
        // Voyage 1080p" and the file "Star Voyage 1080p.torrent" in the public Downloads folder.
        String name = title + " " + quality;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(torrentUrl));
        request.setTitle(name);
        // Keeps the system notification visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".torrent");
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, getString(R.string.downloading, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMagnetClicked(String magnetUrl) {
        try {
            // Any installed app that handles the magnet scheme can take this; if none exists,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(magnetUrl)));
        } catch (ActivityNotFoundException e) {
            // No app takes magnet links: open the torrent client's store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + IConstants.UTORRENT_PACKAGE_NAME)));
        }
    }
}
