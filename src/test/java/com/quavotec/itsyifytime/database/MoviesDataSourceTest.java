/*
 * Checks MoviesDataSource against a database in the Robolectric application. It covers the seed
 * rows the database starts with, a movie parsed by Gson from API-shaped JSON and read back by
 * genre, title search and id, and marking, listing and clearing favourites. describe folds a
 * result list into one string, so count, order and fields are compared in one assertion.
 */
package com.quavotec.itsyifytime.database;

import com.google.gson.Gson;
import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.utils.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoviesDataSourceTest {

    /**
     * JUnit builds a new instance for each test method, so each test has its own MoviesDataSource.
     */
    private final MoviesDataSource dataSource = new MoviesDataSource(RuntimeEnvironment.getApplication());

    /**
     * Each movie ends with ';', so one movie gives one trailing ';' and an empty list gives the
     * empty string the favourites test expects.
     */
    private static String describe(List<Response.Movie> movies) {
        StringBuilder text = new StringBuilder();
        for (Response.Movie movie : movies) {
            text.append(movie.getId()).append(' ').append(movie.getTitleEnglish()).append(' ').append(movie.getYear())
                    .append(' ').append(movie.getLargeCoverImage()).append(';');
        }
        return text.toString();
    }

    @Test
    public void aNewDatabaseHoldsTheSeeds() {
        assertEquals("9001 Nosferatu 1922 https://yts.am/assets/images/movies/nosferatu_1922/large-cover.jpg;",
                describe(dataSource.getGenreWiseMovies("Horror")));
        // "tropo" lies inside "Metropolis", which shows the search matches any substring, not just
        // a prefix.
        assertEquals("9003 Metropolis 1927 https://yts.am/assets/images/movies/metropolis_1927/large-cover.jpg;",
                describe(dataSource.searchMovies("tropo")));

        Response.Movie movie = dataSource.getMovieDetail(9002);
        assertEquals("The General", movie.getTitleEnglish());
        assertEquals(Arrays.asList("Action", "Adventure", "Comedy"), movie.getGenres());
        assertEquals(2, movie.getTorrents().size());
        assertEquals("1080p", movie.getTorrents().get(1).getQuality());
    }

    @Test
    public void aSavedListIsReadBackByGenreAndBySearch() {
        Response.Movie movie = new Gson().fromJson("{\"id\": 501, \"title_english\": \"Paper Moon Rising\", \"year\": 1977,"
                + " \"large_cover_image\": \"http://covers/501.jpg\", \"genres\": [\"Musical\"],"
                + " \"torrents\": [{\"url\": \"http://t/501\", \"hash\": \"ABC\", \"quality\": \"720p\"}]}", Response.Movie.class);
        dataSource.saveMovieList(Collections.singletonList(movie));

        String saved = "501 Paper Moon Rising 1977 http://covers/501.jpg;";
        assertEquals(saved, describe(dataSource.getGenreWiseMovies("Musical")));
        // "moon ris" spans two words, so the term is matched as one piece, space included, against
        // "Paper Moon Rising" with case ignored.
        assertEquals(saved, describe(dataSource.searchMovies("moon ris")));
        assertEquals("ABC", dataSource.getMovieDetail(501).getTorrents().get(0).getHash());
    }

    @Test
    public void favouritesAreMarkedListedAndCleared() {
        dataSource.updateFavouriteStatus(9001, IConstants.FAVOURITE);
        dataSource.updateFavouriteStatus(9003, IConstants.FAVOURITE);
        // The last call for 9003 stores NOT_FAVOURITE, so only 9001 is left on the favourites
        // list.
        dataSource.updateFavouriteStatus(9003, IConstants.NOT_FAVOURITE);
        assertEquals("9001 Nosferatu 1922 https://yts.am/assets/images/movies/nosferatu_1922/large-cover.jpg;",
                describe(dataSource.getFavouriteMovies()));
        assertTrue(dataSource.getMovieDetail(9001).isFavourite());

        dataSource.removeAllFavourites();
        assertEquals("", describe(dataSource.getFavouriteMovies()));
    }
}
