/*
 * Provides static helpers that take a key, a value or default, and a Context, fetch the default
 * SharedPreferences for that context on each call, and read or write one entry. Writes go through
 * apply, so the in-memory store changes at once while the disk write happens later. Reads hand
 * back the caller's default when the key is missing.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default SharedPreferences, the store the settings screen writes too.
 */
public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putInt(String key, int value, Context context) {
        // Each put opens its own editor, so writing two keys in a row means two separate applies
        // rather than one atomic change.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public static int getInt(String key, int defaultValue, Context context) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }
}
