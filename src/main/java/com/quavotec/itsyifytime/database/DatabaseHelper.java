package com.quavotec.itsyifytime.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavotec.itsyifytime.database.DatabaseContract.Movie;
import com.quavotec.itsyifytime.database.DatabaseContract.MovieGenreMapping;
import com.quavotec.itsyifytime.database.DatabaseContract.Torrent;
import com.quavotec.itsyifytime.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helper class to manage database operations on the database
 */
class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Singleton instance of this class
     */
    private static DatabaseHelper instance;

    /**
     * Database file name
     */
    private static final String DB_NAME = "yts.db";

    /**
     * Table creation script for movie table
     */
    private static final String CREATE_TABLE_MOVIE = "CREATE TABLE " + Movie.TABLE_MOVIE + "(" +
        Movie.COLUMN_MOVIE_ID + " REAL PRIMARY KEY, " +
        Movie.COLUMN_URL + " VARCHAR(1000), " +
        Movie.COLUMN_IMDB_CODE + " VARCHAR(50), " +
        Movie.COLUMN_TITLE + " VARCHAR(1000), " +
        Movie.COLUMN_TITLE_ENGLISH + " VARCHAR(1000), " +
        Movie.COLUMN_TITLE_LONG + " VARCHAR(1000), " +
        Movie.COLUMN_SLUG + " VARCHAR(1000), " +
        Movie.COLUMN_YEAR + " REAL, " +
        Movie.COLUMN_RATING + " REAL, " +
        Movie.COLUMN_RUNTIME + " REAL, " +
        Movie.COLUMN_SUMMARY + " VARCHAR(1000), " +
        Movie.COLUMN_DESCRIPTION_FULL + " VARCHAR(1000), " +
        Movie.COLUMN_SYNOPSIS + " VARCHAR(1000), " +
        Movie.COLUMN_YT_TRAILER_CODE + " VARCHAR(100), " +
        Movie.COLUMN_LANGUAGE + " VARCHAR(100), " +
        Movie.COLUMN_MPA_RATING + " VARCHAR(50), " +
        Movie.COLUMN_STATE + " VARCHAR(50), " +
        Movie.COLUMN_DATE_UPLOADED + " DATETIME, " +
        Movie.COLUMN_DATE_UPLOADED_UNIX + " REAL, " +
        Movie.COLUMN_LARGE_COVER_IMAGE + " VARCHAR(1000), " +
        Movie.COLUMN_BACKGROUND_IMAGE_ORIGINAL + " VARCHAR(1000), " +
        Movie.COLUMN_DOWNLOAD_COUNT + " REAL, " +
        Movie.COLUMN_LIKE_COUNT + " REAL, " +
        Movie.COLUMN_DESCRIPTION_INTRO + " VARCHAR(1000), " +
        Movie.COLUMN_IS_FAVOURITE + " INTEGER" +
        ");";

    /**
     * Table creation script for movie_genre_mapping table
     */
    private static final String CREATE_TABLE_MOVIE_GENRE_MAPPING = "CREATE TABLE " + MovieGenreMapping.TABLE_MOVIE_GENRE_MAPPING + "(" +
        MovieGenreMapping.COLUMN_MOVIE_ID + " REAL, " +
        MovieGenreMapping.COLUMN_GENRE + " VARCHAR(50), " +
        "PRIMARY KEY (" + MovieGenreMapping.COLUMN_MOVIE_ID + ", " + MovieGenreMapping.COLUMN_GENRE + ")" +
        ");";

    /**
     * Table creation script for torrent table
     */
    private static final String CREATE_TABLE_TORRENT = "CREATE TABLE " + Torrent.TABLE_TORRENT + "(" +
        Torrent.COLUMN_MOVIE_ID + " REAL, " +
        Torrent.COLUMN_URL + " VARCHAR(1000), " +
        Torrent.COLUMN_HASH + " VARCHAR(1000), " +
        Torrent.COLUMN_QUALITY + " VARCHAR(10), " +
        Torrent.COLUMN_SEEDS + " REAL, " +
        Torrent.COLUMN_PEERS + " REAL, " +
        Torrent.COLUMN_SIZE + " REAL, " +
        Torrent.COLUMN_SIZE_BYTES + " REAL, " +
        Torrent.COLUMN_DATE_UPLOADED + " DATETIME, " +
        Torrent.COLUMN_DATE_UPLOADED_UNIX + " REAL, " +
        "PRIMARY KEY (" + Torrent.COLUMN_MOVIE_ID + ", " + Torrent.COLUMN_URL + ", " + Torrent.COLUMN_HASH + ", " + Torrent.COLUMN_QUALITY +
        ")" +
        ");";

    /**
     * Database version
     */
    private static final int DB_VERSION = 1;

    /**
     * Current application context
     */
    private Context context;

    /**
     * Constructor for this class
     *
     * @param context context from where this constructor is invoked
     */
    private DatabaseHelper(Context context) {
        // DB_VERSION is 1 and onUpgrade is empty. Raising the version without adding migration
        // steps leaves existing tables unchanged.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Get the Singleton instance of this class
     *
     * @return the Singleton instance of this class
     */
    static synchronized DatabaseHelper getDBHelper(Context context) {
        if (instance == null) {
            // The singleton keeps the application context rather than the caller's context, so the
            // static instance does not hold an Activity alive. The same context is later used to
            // open assets.
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Create tables
        db.execSQL(CREATE_TABLE_MOVIE);
        // Tables are created before any seed script runs. onCreate runs inside a transaction
        // opened by SQLiteOpenHelper, so an exception from any statement rolls back all tables.
        db.execSQL(CREATE_TABLE_MOVIE_GENRE_MAPPING);
        db.execSQL(CREATE_TABLE_TORRENT);

        //Get the seed data for table movie_genre_mapping
        String sql = getDBScript("movie_genre_mapping.txt");
        // A missing or unreadable asset returns null and is skipped. The table is then left empty,
        // and creation continues.
        if (StringUtils.isNotNullAndNotEmpty(sql)) {
            // execSQL runs a single statement. Each seed file must therefore hold one statement,
            // such as a single multi-row INSERT.
            db.execSQL(sql);
        }

        //Get the seed data for table movie
        sql = getDBScript("movie.txt");
        if (StringUtils.isNotNullAndNotEmpty(sql)) {
            db.execSQL(sql);
        }

        //Get the seed data for table torrent
        sql = getDBScript("torrent.txt");
        if (StringUtils.isNotNullAndNotEmpty(sql)) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Currently, nothing to implement
    }

    /**
     * The default onDowngrade throws. This empty override lets a lower version open the existing
     * file without changing it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Currently, nothing to implement
    }

    /**
     * Reads the SQL script stored in the given asset file
     *
     * @param fileName name of the asset file holding the script
     * @return the file content with its lines joined, or null if it could not be read
     */
    private String getDBScript(String fileName) {
        String script = null;
        try {
            //Read file content
            StringBuilder buf = new StringBuilder();
            InputStream file = context.getAssets().open(fileName);
            // Asset scripts are decoded as UTF-8.
            BufferedReader in = new BufferedReader(new InputStreamReader(file, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                // readLine drops line breaks, and lines are joined with no separator. A file with
                // "INSERT INTO" on one line and "movie" on the next becomes "INSERT INTOmovie", so
                // line breaks inside a statement need a trailing or leading space.
                buf.append(str);
            }
            in.close();

            // The result is assigned only after the whole file is read. Any failure part way
            // through returns null, never partial text.
            script = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return script;
    }
}
