package core;

import android.content.Context;

import config.AppConfig;

/**
 * Process-wide holder of the application context and the loaded app config.
 */
public class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    /** The application (or, while it is attaching, its base or language-wrapped context). */
    public Context context;

    /** Set by the Application's main-process start; screens exit without it. */
    public AppConfig config;

    public static AppHolder getInstance() {
        return INSTANCE;
    }
}
