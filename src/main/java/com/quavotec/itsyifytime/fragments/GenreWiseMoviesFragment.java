/*
 * Shows a grid of movies for one genre, taken from the fragment's arguments. onCreateView builds
 * the grid and the local data source, then calls loadDataFromAPI, which builds the movie-list URL
 * and sends a GET through RestProcessor. A successful reply fills the grid through showList. A
 * network or parse error falls back to the movies stored locally for that genre. Tapping a movie
 * opens its detail screen with its id and title.
 */
package com.quavotec.itsyifytime.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.activities.MovieDetailActivity;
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

public class GenreWiseMoviesFragment extends Fragment implements MovieClickListener {
    RecyclerView recyclerViewMovieList;
    ProgressBar progressBar;

    /**
     * Stays null when no activity is attached at creation, and loadDataLocally then shows an empty
     * grid.
     */
    MoviesDataSource moviesDataSource;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre_wise_movies, container, false);

        progressBar = view.findViewById(R.id.progressBar_loading);
        recyclerViewMovieList = view.findViewById(R.id.recyclerView_movie_list);
        recyclerViewMovieList.setHasFixedSize(true);

        if (getActivity() != null) {
            recyclerViewMovieList.setLayoutManager(new AutoFitGridLayoutManager(getActivity(), 500));
            recyclerViewMovieList.addItemDecoration(new GridSpacingItemDecoration(2, Utils.dpToPx(getActivity(), 10), true));
        }

        // This must exist before the request's error callback runs loadDataLocally; if it is null,
        // the fallback shows an empty list instead of stored movies.
        if (getActivity() != null)
            moviesDataSource = new MoviesDataSource(getActivity());

        // Each onCreateView sends a new request, and the grid has no adapter until one of the
        // callbacks reaches showList.
        loadDataFromAPI();

        return view;
    }

    /**
     * Reads the stored movies for the genre argument. With no data source or no genre argument it
     * shows an empty grid. If the genre has no stored movies (null or empty), it calls nothing, so
     * the grid keeps its current adapter. Unlike loadDataFromAPI, it has no default genre.
     */
    private void loadDataLocally() {
        if (moviesDataSource != null) {
            if (getArguments() != null && StringUtils.isNotNullAndNotEmpty(getArguments().getString(IConstants.Params.GENRE.getParamKey()))) {
                List<Response.Movie> movies = moviesDataSource.getGenreWiseMovies(getArguments().getString(IConstants.Params.GENRE.getParamKey()));

                if (movies != null && movies.size() != 0)
                    showList(movies);
            } else showList(null);
        } else showList(null);
    }

    /**
     * Picks the URL from the genre argument. "Popular Downloads" in any letter case requests the
     * unfiltered list. Any other non-empty genre is added as the genre parameter, and a missing or
     * empty argument uses "Action". For example, "Comedy" gives LIST_MOVIES with genre set to
     * Comedy through Utils.addParamsToURL.
     */
    private void loadDataFromAPI() {
        String endUrl;
        List<ParamModel> params = new ArrayList<>();

        if (getArguments() != null && StringUtils.isNotNullAndNotEmpty(getArguments().getString(IConstants.Params.GENRE.getParamKey()))) {
            if ("Popular Downloads".equalsIgnoreCase(getArguments().getString(IConstants.Params.GENRE.getParamKey())))
                endUrl = ApiConfig.LIST_MOVIES;
            else {
                params.add(new ParamModel(IConstants.Params.GENRE, getArguments().getString(IConstants.Params.GENRE.getParamKey())));

                endUrl = Utils.addParamsToURL(ApiConfig.LIST_MOVIES, params);
            }

        } else {
            params.add(new ParamModel(IConstants.Params.GENRE, "Action"));

            endUrl = Utils.addParamsToURL(ApiConfig.LIST_MOVIES, params);
        }

        // Both callbacks hide the bar again, so it never stays visible after a reply or failure.
        progressBar.setVisibility(View.VISIBLE);

        RestProcessor.INSTANCE.doGet(endUrl, new ResponseListener<Response>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);

                // RestProcessor also sends null bodies and Gson failures here, so any of these
                // falls back to the local copy.
                loadDataLocally();
            }

            @Override
            public void onRestResponse(Response responseObject) {
                progressBar.setVisibility(View.GONE);

                // A null response leaves the grid unchanged, while a response with no movies sets
                // an empty adapter.
                if (responseObject != null) {
                    if (responseObject.getData() != null && responseObject.getData().getMovies() != null && responseObject.getData().getMovies().size() != 0)
                        showList(responseObject.getData().getMovies());
                    else showList(null);
                }
            }
        }, Response.class);
    }

    /**
     * Sets a new adapter on every call, and a null or empty list becomes an empty adapter, which
     * clears earlier results. It does nothing when detached, since the adapter is built with the
     * activity.
     */
    private void showList(List<Response.Movie> movieList) {
        if (getActivity() != null) {
            if (movieList != null && movieList.size() != 0) {
                recyclerViewMovieList.setAdapter(new MovieListAdapter(getActivity(), movieList, this));
            } else {
                recyclerViewMovieList.setAdapter(new MovieListAdapter(getActivity(), new ArrayList<Response.Movie>(), this));
            }
        }
    }

    /**
     * Sends the id and title under the IConstants.MOVIE_ID and MOVIE_TITLE keys, and ignores the
     * tap when detached.
     */
    @Override
    public void onMovieClicked(long movieId, String movieTitle) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
            intent.putExtra(IConstants.MOVIE_ID, movieId);
            intent.putExtra(IConstants.MOVIE_TITLE, movieTitle);
            startActivity(intent);
        }
    }
}
