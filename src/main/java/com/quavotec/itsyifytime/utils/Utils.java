/*
 * Static helpers: dp-to-pixel conversion, hiding the soft keyboard, and building a request URL
 * from a base and ParamModel pairs, as the detail screen does for its request.
 */
package com.quavotec.itsyifytime.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavotec.itsyifytime.models.ParamModel;

import java.util.List;

public class Utils {

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies dp by the display density, so 8dp at density 2.0 gives 16px,
        // and fractional results are rounded to the nearest int.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Appends the params to the url as a URL-encoded query string.
     */
    public static String addParamsToURL(String url, List<ParamModel> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (ParamModel param : params) {
            // Each pair is encoded and appended with "?" or "&", so (movie_id, "101") on a URL
            // without a query adds "?movie_id=101"; an empty list adds no query.
            builder.appendQueryParameter(param.getParamKey(), param.getParamValue());
        }
        return builder.build().toString();
    }
}
