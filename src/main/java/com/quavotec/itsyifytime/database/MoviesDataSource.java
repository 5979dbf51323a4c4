/*
 * Stores movies received as Response.Movie objects in a local SQLite database, with their torrents
 * and genres, and reads them back as short lists or as one detailed record. Each public query or
 * update method calls open() to get the shared writable database, runs its statement and calls
 * close() in a finally block, so the handle is only open for one operation. Writes go to three
 * tables, movie, torrent and movie_genre_mapping, which are linked by movie_id; the favourite flag
 * is a column on the movie row. Every error is caught and logged, so the list readers return empty
 * or partial lists instead of throwing.
 */
package com.quavotec.itsyifytime.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.utils.IConstants;

import java.util.ArrayList;
import java.util.List;

public class MoviesDataSource {
    /**
     * Log tag set to the runtime simple class name and used by every catch block.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Handle shared by all methods. It is null until the first open() and is closed again after
     * each public call, so code must only use it between an open() and a close().
     */
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;

    public MoviesDataSource(Context context) {
        this.databaseHelper = DatabaseHelper.getDBHelper(context);
    }

    /**
     * Opens the writable database when there is no handle yet or the previous one was closed, and
     * leaves an open handle alone, so nested calls reuse it. A failure is only logged and leaves
     * database as it was (null or closed), so the caller's next database call throws and lands in
     * that caller's catch.
     */
    private synchronized void open() {
        try {
            if(database != null) {
                if(!database.isOpen()) {
                    database = this.databaseHelper.getWritableDatabase();
                }
            } else {
                database = this.databaseHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Closes the shared handle if it is open. It is synchronized on this instance like open(), so
     * the two cannot interleave on one object, but the public methods themselves are not
     * synchronized. A null handle throws inside the try and is only logged.
     */
    private synchronized void close() {
        try {
            if(database.isOpen())database.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Writes the given value into is_favourite of the row whose movie_id matches. An unknown id
     * updates no rows and nothing is reported.
     */
    public void updateFavouriteStatus(long movieId, int isFavourite) {
        ContentValues contentValues = new ContentValues();
        try {
            open();
            contentValues.put("is_favourite", isFavourite);
            database.update("movie", contentValues, "movie_id = ?", new String[]{String.valueOf(movieId)});
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            contentValues.clear();
            close();
        }
    }

    public List<Response.Movie> getFavouriteMovies() {
        List<Response.Movie> movies = new ArrayList<>();
        Cursor cursor = null;
        // The literal 1 is compared here, while getMovieDetail compares against
        // IConstants.FAVOURITE. A movie is listed only if the value stored by
        // updateFavouriteStatus equals 1.
        String query = "SELECT movie_id, title_english, year, large_cover_image FROM movie WHERE is_favourite = 1;";
        try {
            open();
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Rows are visited by index with moveToPosition, so the earlier moveToFirst only
                // matters for row 0.
                for (int count = 0; count < cursor.getCount(); count++) {
                    cursor.moveToPosition(count);
                    long movieId = cursor.getLong(cursor.getColumnIndex("movie_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title_english"));
                    String year = cursor.getString(cursor.getColumnIndex("year"));
                    String posterUrl = cursor.getString(cursor.getColumnIndex("large_cover_image"));

                    Response.Movie movie = new Response.Movie();
                    movie.setId(movieId);
                    movie.setTitleEnglish(title);
                    // The year is read as text and parsed. A null or non-numeric value throws
                    // NumberFormatException, which leaves the loop for the catch, so only the
                    // movies built before that row are returned.
                    movie.setYear(Long.parseLong(year));
                    movie.setLargeCoverImage(posterUrl);

                    movies.add(movie);
                }
                // The cursor is closed here on the normal path, and in finally only if it is still
                // open, which also covers an exception thrown mid-loop.
                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }

        return movies;
    }

    /**
     * Joins movie to movie_genre_mapping on movie_id and keeps rows whose genre equals the
     * argument. String.valueOf turns a null genre into the text "null". The method returns an
     * empty list when nothing matches or on error.
     */
    public List<Response.Movie> getGenreWiseMovies(String genre) {
        List<Response.Movie> movies = new ArrayList<>();
        Cursor cursor = null;
        String query = "SELECT movie.movie_id, movie.title_english, movie.year, movie.large_cover_image FROM movie, movie_genre_mapping"
                + " WHERE movie.movie_id = movie_genre_mapping.movie_id AND movie_genre_mapping.genre = ?;";
        try {
            open();
            cursor = database.rawQuery(query, new String[]{String.valueOf(genre)});
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                for (int count = 0; count < cursor.getCount(); count++) {
                    cursor.moveToPosition(count);
                    long movieId = cursor.getLong(cursor.getColumnIndex("movie_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title_english"));
                    String year = cursor.getString(cursor.getColumnIndex("year"));
                    String posterUrl = cursor.getString(cursor.getColumnIndex("large_cover_image"));

                    Response.Movie movie = new Response.Movie();
                    movie.setId(movieId);
                    movie.setTitleEnglish(title);
                    movie.setYear(Long.parseLong(year));
                    movie.setLargeCoverImage(posterUrl);

                    movies.add(movie);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }

        return movies;
    }

    /**
     * Matches titles that contain name anywhere: for "Matrix" the bound argument is "%Matrix%".
     * Any % or _ inside name also act as LIKE wildcards, and a null name becomes "%null%".
     */
    public List<Response.Movie> searchMovies(String name) {
        List<Response.Movie> movies = new ArrayList<>();
        Cursor cursor = null;
        String query = "SELECT movie.movie_id, movie.title_english, movie.year, movie.large_cover_image FROM movie"
                + " WHERE movie.title_english LIKE ?;";
        try {
            open();
            cursor = database.rawQuery(query, new String[]{"%" + name + "%"});
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                for (int count = 0; count < cursor.getCount(); count++) {
                    cursor.moveToPosition(count);
                    long movieId = cursor.getLong(cursor.getColumnIndex("movie_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title_english"));
                    String year = cursor.getString(cursor.getColumnIndex("year"));
                    String posterUrl = cursor.getString(cursor.getColumnIndex("large_cover_image"));

                    Response.Movie movie = new Response.Movie();
                    movie.setId(movieId);
                    movie.setTitleEnglish(title);
                    movie.setYear(Long.parseLong(year));
                    movie.setLargeCoverImage(posterUrl);

                    movies.add(movie);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }

        return movies;
    }

    /**
     * Loads one movie with its detail columns, torrents and genres. It never returns null. When no
     * row exists or an error occurs, a new empty Response.Movie is returned, so a missing movie
     * cannot be told apart from a failure by null.
     */
    public Response.Movie getMovieDetail(long movieId) {
        Response.Movie movie = null;
        Cursor cursor = null;
        // movieId is a long, so concatenating it yields a plain number in the SQL, such as
        // "movie_id = 42".
        String query = "SELECT movie_id, title_english, year, large_cover_image, background_image_original, description_full, yt_trailer_code, rating, language, slug, is_favourite, imdb_code, runtime"
                + " FROM movie WHERE movie_id = " + movieId + ";";
        try {
            open();
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();

                long id = cursor.getLong(cursor.getColumnIndex("movie_id"));
                String titleEnglish = cursor.getString(cursor.getColumnIndex("title_english"));
                // Unlike the list queries, this reads year directly with getLong instead of
                // parsing it from text.
                long year = cursor.getLong(cursor.getColumnIndex("year"));
                String coverImage = cursor.getString(cursor.getColumnIndex("large_cover_image"));
                String background = cursor.getString(cursor.getColumnIndex("background_image_original"));
                String descriptionFull = cursor.getString(cursor.getColumnIndex("description_full"));
                String trailerCode = cursor.getString(cursor.getColumnIndex("yt_trailer_code"));
                double rating = cursor.getDouble(cursor.getColumnIndex("rating"));
                String language = cursor.getString(cursor.getColumnIndex("language"));
                long runtime = cursor.getLong(cursor.getColumnIndex("runtime"));
                String slug = cursor.getString(cursor.getColumnIndex("slug"));
                String imdb = cursor.getString(cursor.getColumnIndex("imdb_code"));
                boolean favorite = false;
                // favorite is true only when the stored value equals IConstants.FAVOURITE exactly;
                // any other value leaves it false.
                if (cursor.getInt(cursor.getColumnIndex("is_favourite")) == IConstants.FAVOURITE)
                    favorite = true;

                movie = new Response.Movie();
                movie.setId(id);
                movie.setTitleEnglish(titleEnglish);
                movie.setYear(year);
                movie.setLargeCoverImage(coverImage);
                movie.setBackgroundImageOriginal(background);
                movie.setDescriptionFull(descriptionFull);
                movie.setYtTrailerCode(trailerCode);
                movie.setRating(rating);
                movie.setLanguage(language);
                movie.setRuntime(runtime);
                movie.setSlug(slug);
                movie.setImdbCode(imdb);
                movie.setFavourite(favorite);
                // All columns are copied out before these two calls. Each helper calls open() on
                // the already open handle and then close() in its own finally, which closes the
                // database. getGenresForMovie reopens it through open(), and the values already
                // copied from this cursor are unaffected.
                movie.setTorrents(getTorrentsForMovie(movieId));
                movie.setGenres(getGenresForMovie(movieId));

                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }
        if(movie == null) movie = new Response.Movie();
        return movie;
    }

    /**
     * Builds one Torrent per torrent row of the movie, copying only quality, hash and url.
     * saveTorrents also stores seeds, peers, size and upload dates, but this method does not set
     * them.
     */
    private List<Response.Torrent> getTorrentsForMovie(long movieId) {
        List<Response.Torrent> torrents = new ArrayList<>();
        Cursor cursor = null;
        String query = "SELECT * FROM torrent WHERE movie_id = " + movieId + ";";
        try {
            open();
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();

                for (int count = 0; count < cursor.getCount(); count++) {
                    cursor.moveToPosition(count);

                    String quality = cursor.getString(cursor.getColumnIndex("quality"));
                    String hash = cursor.getString(cursor.getColumnIndex("hash"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));

                    Response.Torrent torrent = new Response.Torrent();
                    torrent.setQuality(quality);
                    torrent.setHash(hash);
                    torrent.setUrl(url);

                    torrents.add(torrent);
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }

        return torrents;
    }

    /**
     * Returns the genre strings mapped to the movie, in the order the query returns them, or an
     * empty list when there are none.
     */
    private List<String> getGenresForMovie(long movieId) {
        List<String> genres = new ArrayList<>();
        Cursor cursor = null;
        String query = "SELECT * FROM movie_genre_mapping WHERE movie_id = " + movieId + ";";
        try {
            open();
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();

                for (int count = 0; count < cursor.getCount(); count++) {
                    cursor.moveToPosition(count);

                    String genre = cursor.getString(cursor.getColumnIndex("genre"));
                    genres.add(genre);
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            close();
        }

        return genres;
    }

    /**
     * Writes each movie, its torrents and its genres inside one transaction on the shared handle.
     * Rows are inserted with CONFLICT_REPLACE, so a movie row that conflicts on a unique key
     * replaces the stored row. Because is_favourite is always written as IConstants.NOT_FAVOURITE,
     * a replaced movie loses its favourite mark.
     */
    public void saveMovieList(List<Response.Movie> movieList) {
        ContentValues contentValues = new ContentValues();
        try {
            open();
            database.beginTransaction();
            // A null movieList throws here, and the outer catch logs it.
            for (int count = 0; count < movieList.size(); count++) {
                contentValues.put("movie_id", movieList.get(count).getId());
                contentValues.put("url", movieList.get(count).getUrl());
                contentValues.put("imdb_code", movieList.get(count).getImdbCode());
                contentValues.put("title", movieList.get(count).getTitle());
                contentValues.put("title_english", movieList.get(count).getTitleEnglish());
                contentValues.put("title_long", movieList.get(count).getTitleLong());
                contentValues.put("slug", movieList.get(count).getSlug());
                contentValues.put("year", movieList.get(count).getYear());
                contentValues.put("rating", movieList.get(count).getRating());
                contentValues.put("runtime", movieList.get(count).getRuntime());
                contentValues.put("summary", movieList.get(count).getSummary());
                contentValues.put("description_full", movieList.get(count).getDescriptionFull());
                contentValues.put("synopsis", movieList.get(count).getSynopsis());
                contentValues.put("yt_trailer_code", movieList.get(count).getYtTrailerCode());
                contentValues.put("language", movieList.get(count).getLanguage());
                contentValues.put("mpa_rating", movieList.get(count).getMpaRating());
                contentValues.put("state", movieList.get(count).getState());
                contentValues.put("date_uploaded", movieList.get(count).getDateUploaded());
                contentValues.put("date_uploaded_unix", movieList.get(count).getDateUploadedUnix());
                contentValues.put("large_cover_image", movieList.get(count).getLargeCoverImage());
                contentValues.put("background_image_original", movieList.get(count).getBackgroundImageOriginal());
                contentValues.put("download_count", movieList.get(count).getDownloadCount());
                contentValues.put("like_count", movieList.get(count).getLikeCount());
                contentValues.put("description_intro", movieList.get(count).getDescriptionIntro());
                contentValues.put("is_favourite", IConstants.NOT_FAVOURITE);
                // A movie's insert and its child rows share one try, so a failure on one movie is
                // logged and the loop moves on to the next.
                try {
                    database.insertWithOnConflict("movie", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    // These helpers write through the handle and transaction opened above and
                    // never call open() themselves, so they only work while this method holds the
                    // database open.
                    saveTorrents(movieList.get(count).getTorrents(), movieList.get(count).getId());
                    saveMovieGenreMapping(movieList.get(count).getGenres(), movieList.get(count).getId());
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                } finally {
                    // Clearing after each movie keeps values from the previous movie out of the
                    // next insert.
                    contentValues.clear();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            // The finally marks the transaction successful and ends it in every case, so all rows
            // inserted before any error are committed together.
            database.setTransactionSuccessful();
            database.endTransaction();
            contentValues.clear();
            close();
        }
    }

    /**
     * Inserts one row per torrent, tagged with movieId, and replaces conflicting rows. A null list
     * throws at size(), and that is logged, so no torrents are saved for that movie.
     */
    private void saveTorrents(List<Response.Torrent> torrentList, long movieId) {
        ContentValues contentValues = new ContentValues();
        try {
            for (int count = 0; count < torrentList.size(); count++) {
                contentValues.put("movie_id", movieId);
                contentValues.put("url", torrentList.get(count).getUrl());
                contentValues.put("hash", torrentList.get(count).getHash());
                contentValues.put("quality", torrentList.get(count).getQuality());
                contentValues.put("seeds", torrentList.get(count).getSeeds());
                contentValues.put("peers", torrentList.get(count).getPeers());
                contentValues.put("size", torrentList.get(count).getSize());
                contentValues.put("size_bytes", torrentList.get(count).getSizeBytes());
                contentValues.put("date_uploaded", torrentList.get(count).getDateUploaded());
                contentValues.put("date_uploaded_unix", torrentList.get(count).getDateUploadedUnix());
                // Only this torrent's failure is caught here, so the remaining torrents of the
                // list are still inserted.
                try {
                    database.insertWithOnConflict("torrent", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                } finally {
                    contentValues.clear();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            contentValues.clear();
        }
    }

    /**
     * Inserts one mapping row per genre string for the movie. As with torrents, a failing row is
     * logged and skipped, and a null list saves nothing.
     */
    private void saveMovieGenreMapping(List<String> genreList, long movieId) {
        ContentValues contentValues = new ContentValues();
        try {
            for (int count = 0; count < genreList.size(); count++) {
                contentValues.put("movie_id", movieId);
                contentValues.put("genre", genreList.get(count));
                try {
                    database.insertWithOnConflict("movie_genre_mapping", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                } finally {
                    contentValues.clear();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            contentValues.clear();
        }
    }

    /**
     * Clears the favourite flag on every movie row, because the null where clause matches all
     * rows.
     */
    public void removeAllFavourites() {
        ContentValues contentValues = new ContentValues();
        try {
            open();
            contentValues.put("is_favourite", IConstants.NOT_FAVOURITE);
            database.update("movie", contentValues, null, null);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            contentValues.clear();
            close();
        }
    }
}
