/*
 * Shared keys and limits: preference and intent-extra keys, favourite flags, timeouts, package
 * names, genre names, and the query-parameter keys that ParamModel stores.
 */
package com.quavotec.itsyifytime.utils;

public interface IConstants {
    /**
     * The preference key that PreferenceUtils.getApiBaseUrl reads.
     */
    String API_BASE_URL = "api_bse_url";
    String IS_NETWORK_MESSAGE_SHOWN = "is_network_message_shown";

    String MOVIE_ID = "movie_id";
    String MOVIE_TITLE = "movie_title";

    int FAVOURITE = 1;
    int NOT_FAVOURITE = 0;

    /**
     * Also the timeout of RestProcessor's retry policy.
     */
    int DEFAULT_CONNECT_TIMEOUT_MILLIS = 60 * 10 * 1000; // 10 min
    /**
     * 60 * 2 * 1000 = 120000 ms.
     */
    int DEFAULT_READ_TIMEOUT_MILLIS = 60 * 2 * 1000; // 2 min
    int DEFAULT_WRITE_TIMEOUT_MILLIS = 60 * 2 * 1000; // 2 min

    int MAX_PASSWORD_LENGTH = 8;

    String YTS_APP_PACKAGE_NAME = "com.quavotec.itsyifytime";
    String UTORRENT_PACKAGE_NAME = "com.utorrent.client";

    String GENRE = "genre";

    /**
     * Holds 25 names; Action, the fragment's default genre, is the first.
     */
    String[] GenreList = {"Action", "Adventure", "Animation", "Biography", "Comedy", "Crime",
            "Documentary", "Drama", "Family", "Fantasy", "Film-Noir", "Horror",
            "History", "Music", "Musical", "Mystery", "News", "Reality-TV",
            "Romance", "Sci-Fi", "Sport", "talk-Show", "Thriller", "War", "Western"};

    /**
     * getParamKey gives the string that ParamModel stores as its key; for example, GENRE gives
     * "genre".
     */
    enum Params {

        QUALITY("quality"),
        MOVIE_ID("movie_id"),
        WITH_CAST("with_cast"),
        WITH_IMAGES("with_images"),
        GENRE("genre"),
        PAGE("page"),
        LIMIT("limit"),
        QUERY_TERM("query_term");

        private String paramKey;

        Params(String key) {
            paramKey = key;
        }

        public String getParamKey() {
            return paramKey;
        }
    }
}
