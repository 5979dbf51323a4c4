/*
 * Lets the user type a movie query, sends it as a query-term parameter to the movie-listing
 * endpoint through RestProcessor, and shows the returned movies in an auto-fitting grid. Both the
 * keyboard's search action and the toolbar search item call search(). If the request fails, the
 * same text is searched in the local MoviesDataSource, so results can still appear. Both paths end
 * in showList, which replaces the adapter and the count message. Tapping a movie opens
 * MovieDetailActivity with its id and title, and going back always opens BrowseActivity and
 * finishes this screen.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.adapters.MovieListAdapter;
import com.quavotec.itsyifytime.database.MoviesDataSource;
import com.quavotec.itsyifytime.interfaces.MovieClickListener;
import com.quavotec.itsyifytime.models.ParamModel;
import com.quavotec.itsyifytime.network.ApiConfig;
import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.network.ResponseListener;
import com.quavotec.itsyifytime.network.RestProcessor;
import com.quavotec.itsyifytime.utils.AutoFitGridLayoutManager;
import com.quavotec.itsyifytime.utils.GridSpacingItemDecoration;
import com.quavotec.itsyifytime.utils.IConstants;
import com.quavotec.itsyifytime.utils.StringUtils;
import com.quavotec.itsyifytime.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements MovieClickListener {

    /**
     * Database to perform operations
     */
    MoviesDataSource moviesDataSource;

    /**
     * View to perform operations
     */
    EditText editTextSearch;
    /**
     * Visible only while the search box holds at least one character.
     */
    ImageButton imageButtonClear;
    /**
     * Visible from the moment a request is sent until either response callback runs.
     */
    ProgressBar progressBar;
    /**
     * Holds the result count or the no-result text after each completed search.
     */
    TextView textViewMessage;
    RecyclerView recyclerViewMovieList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            Drawable drawableBack = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white_24dp, null);
            if (drawableBack != null) {
                drawableBack = DrawableCompat.wrap(drawableBack);
                actionBar.setHomeAsUpIndicator(drawableBack);
            }
        }

        // Created before any search can run, because the error callback in search() reads from it.
        moviesDataSource = new MoviesDataSource(this);

        editTextSearch = findViewById(R.id.editText_search);
        imageButtonClear = findViewById(R.id.imageButton_clear);
        progressBar = findViewById(R.id.progressBar_loading);
        textViewMessage = findViewById(R.id.textView_message);
        recyclerViewMovieList = findViewById(R.id.recyclerView_movie_list);
        recyclerViewMovieList.setHasFixedSize(true);
        recyclerViewMovieList.setLayoutManager(new AutoFitGridLayoutManager(this, 500));
        recyclerViewMovieList.addItemDecoration(new GridSpacingItemDecoration(2, Utils.dpToPx(this, 10), true));

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed. Returning false for other actions
                // lets the system handle them as it normally would.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Left blank intentionally
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Left blank intentionally
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the programmatic setText("") from the clear
                // button, so the button's visibility always matches whether there is text.
                imageButtonClear.setVisibility((s.length() >= 1) ? View.VISIBLE : View.GONE);
            }
        });

        imageButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box triggers afterTextChanged with length 0, which hides this
                // button. The results already shown stay on screen.
                editTextSearch.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the browse screen's menu. Its menu_search item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_browse_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Does not pop the back stack. It starts a new BrowseActivity and finishes this one, so
        // both system back and the toolbar up arrow land on the browse screen.
        startActivity(new Intent(SearchActivity.this, BrowseActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here do nothing extra. The super result is returned for every item,
        // including the two handled ones.
        switch (item.getItemId()) {
            case R.id.menu_search:
                search();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search() {
        // With empty text, search does nothing: the keyboard stays, no request is sent, and the
        // previous list and message remain.
        if (StringUtils.isNotNullAndNotEmpty(editTextSearch.getText().toString())) {
            Utils.hideKeyboard(SearchActivity.this);
            List<ParamModel> params = new ArrayList<>();
            params.add(new ParamModel(IConstants.Params.QUERY_TERM, editTextSearch.getText().toString()));
            String endURL = Utils.addParamsToURL(ApiConfig.LIST_MOVIES, params);

            // Shown before the request starts; each callback hides it first.
            progressBar.setVisibility(View.VISIBLE);

            RestProcessor.INSTANCE.doGet(endURL, new ResponseListener<Response>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    // Reads the box at the moment of the error, so if the user has edited the text
                    // since the request went out, the local search uses the new text.
                    showList(moviesDataSource.searchMovies(editTextSearch.getText().toString()));
                }

                @Override
                public void onRestResponse(Response response) {
                    progressBar.setVisibility(View.GONE);
                    // A null response only hides the progress bar, leaving the previous list and
                    // message. A response whose data or movie list is missing or empty shows the
                    // no-result state.
                    if (response != null) {
                        if (response.getData() != null && response.getData().getMovies() != null && response.getData().getMovies().size() != 0) {

                            showList(response.getData().getMovies());

                        } else {
                            showList(null);
                        }
                    }
                }
            }, Response.class);
        }
    }

    /**
     * Null and empty lists are handled alike: an adapter over a fresh empty list clears the grid.
     * Otherwise, for example, 3 movies give "3 result(s) found." and an adapter over that same
     * list. Each call sets a new adapter rather than updating the old one.
     */
    private void showList(List<Response.Movie> movieList) {
        if (movieList == null || movieList.size() == 0) {
            textViewMessage.setText("No result(s) found.");
            recyclerViewMovieList.setAdapter(new MovieListAdapter(this, new ArrayList<Response.Movie>(), this));
        } else {
            textViewMessage.setText(String.valueOf(movieList.size()) + " result(s) found.");
            recyclerViewMovieList.setAdapter(new MovieListAdapter(this, movieList, this));
        }
    }

    @Override
    public void onMovieClicked(long id, String movieTitle) {
        // The id and English title come from the tapped row in MovieListAdapter and are handed to
        // the detail screen as extras.
        Intent intent = new Intent(this, MovieDetailActivity.class);
        intent.putExtra(IConstants.MOVIE_ID, id);
        intent.putExtra(IConstants.MOVIE_TITLE, movieTitle);
        startActivity(intent);
    }
}
