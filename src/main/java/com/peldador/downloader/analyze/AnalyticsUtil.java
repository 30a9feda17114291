package com.peldador.downloader.analyze;

import android.app.Application;
import android.util.Log;

import common.DebugLog;

/**
 * App events (name, optional key and value). They go to the debug log, or always to the log while
 * {@link #FORCE_LOG_MODE} is on (switched in the developer screen).
 */
public class AnalyticsUtil {

    public static final String TAG = "AnalyticsUtil";

    public static boolean FORCE_LOG_MODE = false;

    private static String appId = "";

    public static void init(Application app) {
        appId = app.getPackageName();
    }

    public static void logEvent(String event) {
        log(event);
    }

    public static void logEvent(String event, String key) {
        log(event + " " + key);
    }

    public static void logEvent(String event, String key, String value) {
        log(event + " " + key + "=" + value);
    }

    private static void log(String text) {
        if (FORCE_LOG_MODE) {
            Log.i(TAG, appId + " event: " + text);
        } else {
            DebugLog.d(appId + " event: " + text);
        }
    }
}
