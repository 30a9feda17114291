/*
 * Logs under one tag, with each level gated by logLevel. Raising logLevel to Log.WARN, for
 * example, drops d and i but keeps warnings and errors.
 */
package common;

import android.util.Log;

/**
 * App log: messages below {@link #logLevel} (an android.util.Log priority) are dropped.
 */
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static int logLevel = Log.VERBOSE;

    public static void d(String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void logWarning(String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String format, Object... args) {
        if (logLevel <= Log.ERROR) {
            // Formatting happens only after the level check passes.
            Log.e(TAG, String.format(format, args));
        }
    }

    public static void logException(Exception e) {
        if (logLevel <= Log.ERROR) {
            // String.valueOf turns a null message into "null".
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
