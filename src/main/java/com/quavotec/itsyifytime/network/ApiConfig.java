package com.quavotec.itsyifytime.network;

/**
 * Endpoints on the YTS API. LIST_MOVIES is used bare or with query parameters appended.
 */
public class ApiConfig {
    /**
     * The API host; App's request queue puts the IConstants.API_BASE_URL setting in its place.
     */
    public static final String BASE_URL = "https://yts.am";

    public static final String LIST_MOVIES = "https://yts.am/api/v2/list_movies.json";

    public static final String MOVIE_DETAILS = "https://yts.am/api/v2/movie_details.json";

    public static final String LIST_UPCOMING = "https://yts.am/api/v2/list_upcoming.json";
}
