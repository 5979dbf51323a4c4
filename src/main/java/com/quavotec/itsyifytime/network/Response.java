/*
 * Plain holders that Gson fills from the movie API's JSON. Response wraps Data, Data carries a
 * Movie list or a single Movie, and each Movie carries its Torrent list. Fields without
 * @SerializedName match JSON keys of the same name, and the annotated fields map the snake_case
 * keys. MoviesDataSource also returns Movie objects, so one type carries both fresh and stored
 * data; favourite is the only part that never comes from the JSON.
 */
package com.quavotec.itsyifytime.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The API's JSON answer as Gson reads it: data holds the movies of a list call, or the movie of a
 * detail call.
 */
public class Response {

    /**
     * Null when the JSON has no data key; MovieDetailActivity checks it before calling getMovie.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Gson leaves whichever key is absent as null, so readers must check the one they use; the
     * detail screen falls back to the database when movie is null.
     */
    public static class Data {
        private List<Movie> movies;
        private Movie movie;

        public List<Movie> getMovies() {
            return movies;
        }

        public Movie getMovie() {
            return movie;
        }
    }

    /**
     * Many fields have only getters, so a Movie built outside Gson can fill just the fields that
     * have setters; url, title, summary and the others stay null.
     */
    public static class Movie {
        private long id;
        private String url;
        @SerializedName("imdb_code")
        private String imdbCode;
        private String title;
        @SerializedName("title_english")
        private String titleEnglish;
        @SerializedName("title_long")
        private String titleLong;
        private String slug;
        /**
         * year, runtime and the counts are primitives, so a key missing from the JSON reads as 0
         * rather than null; the detail screen would then show year 0.
         */
        private long year;
        private double rating;
        private long runtime;
        /**
         * May be null; the detail screen joins the names with ", " or shows an empty text when the
         * list is null.
         */
        private List<String> genres;
        private String summary;
        @SerializedName("description_full")
        private String descriptionFull;
        private String synopsis;
        @SerializedName("yt_trailer_code")
        private String ytTrailerCode;
        private String language;
        @SerializedName("mpa_rating")
        private String mpaRating;
        @SerializedName("background_image_original")
        private String backgroundImageOriginal;
        @SerializedName("large_cover_image")
        private String largeCoverImage;
        private String state;
        /**
         * May be null; showMovie replaces a null list with an empty one before building the
         * downloads adapter.
         */
        private List<Torrent> torrents;
        @SerializedName("date_uploaded")
        private String dateUploaded;
        @SerializedName("date_uploaded_unix")
        private long dateUploadedUnix;
        @SerializedName("download_count")
        private long downloadCount;
        @SerializedName("like_count")
        private long likeCount;
        @SerializedName("description_intro")
        private String descriptionIntro;
        // Kept in the local database only, never part of the JSON
        private transient boolean favourite;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public String getImdbCode() {
            return imdbCode;
        }

        public void setImdbCode(String imdbCode) {
            this.imdbCode = imdbCode;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEnglish() {
            return titleEnglish;
        }

        public void setTitleEnglish(String titleEnglish) {
            this.titleEnglish = titleEnglish;
        }

        public String getTitleLong() {
            return titleLong;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public long getYear() {
            return year;
        }

        public void setYear(long year) {
            this.year = year;
        }

        public double getRating() {
            return rating;
        }

        public void setRating(double rating) {
            this.rating = rating;
        }

        public long getRuntime() {
            return runtime;
        }

        public void setRuntime(long runtime) {
            this.runtime = runtime;
        }

        public List<String> getGenres() {
            return genres;
        }

        public void setGenres(List<String> genres) {
            this.genres = genres;
        }

        public String getSummary() {
            return summary;
        }

        public String getDescriptionFull() {
            return descriptionFull;
        }

        public void setDescriptionFull(String descriptionFull) {
            this.descriptionFull = descriptionFull;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getYtTrailerCode() {
            return ytTrailerCode;
        }

        public void setYtTrailerCode(String ytTrailerCode) {
            this.ytTrailerCode = ytTrailerCode;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getMpaRating() {
            return mpaRating;
        }

        public String getBackgroundImageOriginal() {
            return backgroundImageOriginal;
        }

        public void setBackgroundImageOriginal(String backgroundImageOriginal) {
            this.backgroundImageOriginal = backgroundImageOriginal;
        }

        public String getLargeCoverImage() {
            return largeCoverImage;
        }

        public void setLargeCoverImage(String largeCoverImage) {
            this.largeCoverImage = largeCoverImage;
        }

        public String getState() {
            return state;
        }

        public List<Torrent> getTorrents() {
            return torrents;
        }

        public void setTorrents(List<Torrent> torrents) {
            this.torrents = torrents;
        }

        public String getDateUploaded() {
            return dateUploaded;
        }

        public long getDateUploadedUnix() {
            return dateUploadedUnix;
        }

        public long getDownloadCount() {
            return downloadCount;
        }

        public long getLikeCount() {
            return likeCount;
        }

        public String getDescriptionIntro() {
            return descriptionIntro;
        }

        public boolean isFavourite() {
            return favourite;
        }

        /**
         * Must be called again after each fresh parse, because Gson skips transient fields and
         * leaves the flag false.
         */
        public void setFavourite(boolean favourite) {
            this.favourite = favourite;
        }
    }

    /**
     * One downloadable file of a movie; url is the link the detail screen hands to DownloadManager
     * through its torrent rows.
     */
    public static class Torrent {
        private String url;
        private String hash;
        private String quality;
        /**
         * Seed and peer counts come straight from the reply, and a missing key reads as 0.
         */
        private long seeds;
        private long peers;
        /**
         * size is the API's display text and sizeBytes is the numeric size; neither is derived
         * from the other here.
         */
        private String size;
        @SerializedName("size_bytes")
        private long sizeBytes;
        @SerializedName("date_uploaded")
        private String dateUploaded;
        @SerializedName("date_uploaded_unix")
        private long dateUploadedUnix;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public long getSeeds() {
            return seeds;
        }

        public long getPeers() {
            return peers;
        }

        public String getSize() {
            return size;
        }

        public long getSizeBytes() {
            return sizeBytes;
        }

        public String getDateUploaded() {
            return dateUploaded;
        }

        public long getDateUploadedUnix() {
            return dateUploadedUnix;
        }
    }
}
