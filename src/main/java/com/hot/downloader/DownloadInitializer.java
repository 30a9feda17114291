package com.hot.downloader;

import android.content.Context;

/**
 * Starts the download engine.
 */
public class DownloadInitializer {

    /** Configures the engine and loads the stored download list (may run off the main thread). */
    public static void init(Context context, DownloadConfig config) {
        DownloadManager.getInstance().init(context, config);
    }

    public static boolean isInitialized() {
        DownloadManager manager = DownloadManager.instance;
        return manager != null && manager.config != null;
    }
}
