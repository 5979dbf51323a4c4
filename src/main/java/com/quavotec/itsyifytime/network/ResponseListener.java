package com.quavotec.itsyifytime.network;

/**
 * Extends Volley's ErrorListener so the same object receives both parsed results and failures.
 */
public interface ResponseListener<T> extends com.android.volley.Response.ErrorListener {
    /**
     * Called when a response is received.
     */
    void onRestResponse(T response);
}
