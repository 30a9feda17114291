package com.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppHolder;

/**
 * Key/value settings kept in the app's SharedPreferences.
 */
public class SPUtils {

    public static final String FILE_NAME = "sp_utils";

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** False when the key was never written. */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /** Null when the key was never written. */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Removes the key, so its reads give their defaults again. */
    public static void clear(String key) {
        prefs().edit().remove(key).apply();
    }
}
