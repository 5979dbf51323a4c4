/*
 * Keeps static references to the application instance and its context, set in onCreate, and lazily
 * builds one shared Volley request queue that callers reach through addToRequestQueue. The queue's
 * HTTP stack rewrites any URL beginning with ApiConfig.BASE_URL so that the base from
 * PreferenceUtils replaces that prefix, while other URLs pass through unchanged. getInstance and
 * getAppContext return null until onCreate has run.
 */
package com.quavotec.itsyifytime;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quavotec.itsyifytime.network.ApiConfig;
import com.quavotec.itsyifytime.utils.PreferenceUtils;
import com.quavotec.itsyifytime.utils.StringUtils;

/*
 * Application class holding the app context and a shared Volley request queue
 */
public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    private static App sInstance;
    private static Context sAppContext;
    private RequestQueue mRequestQueue = null;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        sAppContext = getApplicationContext();
    }

    public static App getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public RequestQueue getRequestQueue() {

        // The queue is built on the first call and then reused, but the rewriter reads the
        // preference on every request, so a changed base URL applies without rebuilding the queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(sAppContext, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // The API_BASE_URL setting takes the place of the API host.
                    return originalUrl.startsWith(ApiConfig.BASE_URL)
                            ? PreferenceUtils.getApiBaseUrl() + originalUrl.substring(ApiConfig.BASE_URL.length())
                            : originalUrl;
                }
            }));
        }

        return mRequestQueue;
    }

    public <T> Request addToRequestQueue(Request<T> req, String tag) {
        // An empty tag falls back to the class's simple name, so every queued request carries a
        // tag that Volley can use to cancel requests as a group.
        req.setTag(StringUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
        return req;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
