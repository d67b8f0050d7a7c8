// Stand-in for the maker's shared module (preferences store), written for this app.
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide key/value settings kept in one SharedPreferences file. */
public class AppPref {
    private final SharedPreferences prefs;

    private AppPref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /** The application's store; not kept in a static, which would outlive the application (Robolectric makes one per test). */
    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
