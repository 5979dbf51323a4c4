/*
 * Callback for a tapped movie, giving its id and title.
 */
package com.quavotec.itsyifytime.interfaces;

public interface MovieClickListener {
    void onMovieClicked(long movieId, String movieTitle);
}
