// Stand-in for Firebase Remote Config's parameter handler: the activated and the default caches
// (key -> value text) and the static lookups over a cache.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ConfigGetParameterHandler {
    private static final String TAG = "RemoteConfig";

    public final Map<String, String> activatedConfigs = new HashMap<>();
    public final Map<String, String> defaultConfigs = new HashMap<>();

    /** The value text of a key, or null when the cache has none. */
    public static String getStringFromCache(Map<String, String> cache, String key) {
        return cache.get(key);
    }

    /** The value of a key as a Long, or null when the cache has none or it is no number. */
    public static Long getLongFromCache(Map<String, String> cache, String key) {
        String value = cache.get(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Collection<String> getKeysFromCache(Map<String, String> cache) {
        return cache.keySet();
    }

    /** A snapshot of every value in the cache. */
    public static Map<String, String> getConfigsFromCache(Map<String, String> cache) {
        return new HashMap<>(cache);
    }

    /** Reports that an activated value was read (no listener services here, so it is logged). */
    public void callListeners(String key, Map<String, String> configs) {
        Log.d(TAG, "activated value read: " + key + " (" + configs.size() + " activated)");
    }

    public static void logValueMissing(String key, String type) {
        Log.w(TAG, "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
