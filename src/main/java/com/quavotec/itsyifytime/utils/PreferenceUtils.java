package com.quavotec.itsyifytime.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavotec.itsyifytime.App;
import com.quavotec.itsyifytime.network.ApiConfig;

/**
 * Every accessor checks first that the application context exists.
 */
public class PreferenceUtils implements IConstants {


    /*
     * This method verifies if context has initialized or not.
     * */
    private static void verify() {
        // Throws when App has no context yet, so no preferences are read before the application is
        // set up.
        if (App.getAppContext() == null)
            throw new NullPointerException("Context is NULL, PreferenceUtils.initialize(context) should be called first.");
    }

    /*
     * This method will return share preference access variable
     * */
    private static SharedPreferences getSharedPreferences() {
        verify();
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    /**
     * Each call returns a new editor, and its changes persist only after commit() or apply().
     */
    private static SharedPreferences.Editor getSharedPreferenceEditor() {
        verify();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return prefs.edit();
    }

    /**
     * The address that App's request queue sends API requests to, by default the API host.
     */
    public static String getApiBaseUrl() {
        return getSharedPreferences().getString(API_BASE_URL, ApiConfig.BASE_URL);
    }
}
