/*
 * Keeps one app-private SharedPreferences file in a static field so other code can read and write
 * strings by key without a Context; init must run before any get or put, because both use the
 * field directly.
 */
package com.bribetix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one SharedPreferences file of the app; call {@link #init(Context)} once.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so the static field never keeps an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("bribetix", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply returns before the write reaches disk, though later reads through the same
        // preferences see the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
