package com.peldador.downloader.util;

import android.os.SystemClock;

/**
 * Drops a call that arrives within {@link #WINDOW_MS} of the last accepted one.
 */
public class CheckDoubleClick {

    public static final long WINDOW_MS = 1000;

    private static long lastTime = -WINDOW_MS;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < WINDOW_MS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
