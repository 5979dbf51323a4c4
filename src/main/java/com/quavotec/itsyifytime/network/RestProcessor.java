/*
 * Singleton that sends JSON GET requests through App's Volley request queue and turns each reply
 * into a Java object with Gson. doGet wraps the caller's ResponseListener: a non-null parsed
 * object goes to onRestResponse. A null body, a null Gson result, a parse exception or a Volley
 * failure all reach onErrorResponse. GET requests carry one tag, so cancelAllGetRequests can drop
 * them together. The remaining methods clear the queue's cache or stop the queue.
 */
package com.quavotec.itsyifytime.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.quavotec.itsyifytime.App;
import com.quavotec.itsyifytime.utils.IConstants;

import org.json.JSONObject;

public class RestProcessor {

    public static final RestProcessor INSTANCE = new RestProcessor();
    private static final String GET_REQUEST_TAG = "GET";
    private static final String POST_REQUEST_TAG = "POST";
    /**
     * Timeout of DEFAULT_CONNECT_TIMEOUT_MILLIS (10 minutes), with one retry and a backoff
     * multiplier of 1.
     */
    private static final DefaultRetryPolicy DEFAULT_RETRY_POLICY = new DefaultRetryPolicy(
            IConstants.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            1,
            1f);
    // GSON to convert response string to specified java class object
    private final Gson mGson = new Gson();

    private RestProcessor() {
    }

    public <T> RequestHandle doGet(String endPointPath, final ResponseListener<T> responseListener, final Class<T> tClass) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(endPointPath, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response != null) {
                    try {
                        // The JSONObject is turned back into a string so that Gson can parse it
                        // into tClass.
                        T responseObject = mGson.fromJson(String.valueOf(response), tClass);
                        if (responseObject != null) {
                            responseListener.onRestResponse(responseObject);
                        } else {
                            responseListener.onErrorResponse(new VolleyError("Gson Parsing Error."));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        responseListener.onErrorResponse(new VolleyError(e));
                    }
                } else {
                    responseListener.onErrorResponse(new VolleyError("Null Object Received"));
                }
            }
        }, responseListener) {
            // HIGH priority lets the queue dispatch these ahead of normal-priority requests.
            @Override
            public Request.Priority getPriority() {
                return Priority.HIGH;
            }
        };

        jsonObjectRequest.setRetryPolicy(DEFAULT_RETRY_POLICY);
        // With caching on, the queue may answer a repeated URL from its cache, and clearCache
        // drops those entries.
        jsonObjectRequest.setShouldCache(true);
        // The GET tag is what lets cancelAllGetRequests reach this request later.
        return new RequestHandle(App.getInstance().addToRequestQueue(jsonObjectRequest, GET_REQUEST_TAG));
    }

    public void clearCache() {
        App.getInstance().getRequestQueue().getCache().clear();
    }

    /**
     * Exceptions are printed and swallowed, so cancelling never throws to the caller.
     */
    public void cancelAllGetRequests() {
        try {
            App.getInstance().getRequestQueue().cancelAll(GET_REQUEST_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAllPostRequests() {
        try {
            App.getInstance().getRequestQueue().cancelAll(POST_REQUEST_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stop() throws Throwable {
        App.getInstance().getRequestQueue().stop();
    }
}
