package com.quavotec.itsyifytime.database;

/**
 * Holds the table and column names used by the CREATE statements in DatabaseHelper. The seed
 * scripts in assets must use these same names, so changing a value here changes the schema the
 * scripts must match.
 */
class DatabaseContract {

    //No need to instantiate this class
    /**
     * Constructor
     */
    private DatabaseContract() {
    }

    /**
     * ************************
     * Database table for movie
     * ************************
     */
    public static final class Movie {
        /**
         * Table name for movie
         */
        public static final String TABLE_MOVIE = "movie";

        /**
         * Column Definitions for movie table...
         * movie_id REAL PRIMARY KEY,
         * url VARCHAR(1000),
         * imdb_code VARCHAR(50),
         * title VARCHAR(1000),
         * title_english VARCHAR(1000),
         * title_long VARCHAR(1000),
         * slug VARCHAR(1000),
         * year REAL,
         * rating REAL,
         * runtime REAL,
         * summary VARCHAR(1000),
         * description_full VARCHAR(1000),
         * synopsis VARCHAR(1000),
         * yt_trailer_code VARCHAR(100),
         * language VARCHAR(100),
         * mpa_rating VARCHAR(50),
         * state VARCHAR(50),
         * date_uploaded DATETIME,
         * date_uploaded_unix REAL,
         * large_cover_image VARCHAR(1000),
         * background_image_original VARCHAR(1000),
         * download_count REAL,
         * like_count REAL,
         * description_intro VARCHAR(1000),
         * is_favourite INTEGER
         */
        public static final String COLUMN_MOVIE_ID = "movie_id";
        /**
         * movie_id is declared REAL PRIMARY KEY. In SQLite only INTEGER PRIMARY KEY aliases the
         * rowid, so ids here are stored as a separate unique column.
         */
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMDB_CODE = "imdb_code";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_TITLE_ENGLISH = "title_english";
        public static final String COLUMN_TITLE_LONG = "title_long";
        public static final String COLUMN_SLUG = "slug";
        /**
         * Renaming any column value requires a new schema. Existing databases keep the old names
         * because onUpgrade makes no changes.
         */
        public static final String COLUMN_YEAR = "year";
        public static final String COLUMN_RATING = "rating";
        public static final String COLUMN_RUNTIME = "runtime";
        public static final String COLUMN_SUMMARY = "summary";
        public static final String COLUMN_DESCRIPTION_FULL = "description_full";
        public static final String COLUMN_SYNOPSIS = "synopsis";
        public static final String COLUMN_YT_TRAILER_CODE = "yt_trailer_code";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_MPA_RATING = "mpa_rating";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_DATE_UPLOADED = "date_uploaded";
        public static final String COLUMN_DATE_UPLOADED_UNIX = "date_uploaded_unix";
        public static final String COLUMN_LARGE_COVER_IMAGE = "large_cover_image";
        public static final String COLUMN_BACKGROUND_IMAGE_ORIGINAL = "background_image_original";
        public static final String COLUMN_DOWNLOAD_COUNT = "download_count";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DESCRIPTION_INTRO = "description_intro";
        /**
         * is_favourite is the only INTEGER column in this table. All other numeric columns are
         * REAL.
         */
        public static final String COLUMN_IS_FAVOURITE = "is_favourite";
    }


    /***************************************
     * Database table for genre of the movies
     ***************************************/
    public static final class MovieGenreMapping {
        /**
         * Table name for movie_genre_mapping
         */
        public static final String TABLE_MOVIE_GENRE_MAPPING = "movie_genre_mapping";

        /**
         * Column Definitions for movie genre mapping table...
         * movie_id REAL,
         * genre VARCHAR(50),
         */
        public static final String COLUMN_MOVIE_ID = "movie_id";
        /**
         * The primary key is the pair (movie_id, genre). A movie can have many genres, but
         * inserting the same pair twice fails the key constraint.
         */
        public static final String COLUMN_GENRE = "genre";
    }

    /**
     * ****************************************************
     * Database table for movie torrent files of the movie
     * ****************************************************
     */
    public static final class Torrent {
        /**
         * Table name for torrent
         */
        public static final String TABLE_TORRENT = "torrent";

        /**
         * Column Definitions for torrent table...
         * movie_id REAL,
         * url VARCHAR(1000),
         * hash VARCHAR(1000),
         * quality VARCHAR(10),
         * seeds REAL,
         * peers REAL,
         * size REAL,
         * size_bytes REAL,
         * date_uploaded DATETIME,
         * date_uploaded_unix REAL,
         */
        public static final String COLUMN_MOVIE_ID = "movie_id";
        /**
         * The primary key covers movie_id, url, hash and quality together. Two rows may share any
         * three of these as long as the fourth differs.
         */
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_HASH = "hash";
        public static final String COLUMN_QUALITY = "quality";
        public static final String COLUMN_SEEDS = "seeds";
        public static final String COLUMN_PEERS = "peers";
        public static final String COLUMN_SIZE = "size";
        public static final String COLUMN_SIZE_BYTES = "size_bytes";
        public static final String COLUMN_DATE_UPLOADED = "date_uploaded";
        public static final String COLUMN_DATE_UPLOADED_UNIX = "date_uploaded_unix";
    }

}
