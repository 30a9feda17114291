package config;

import android.content.Context;

import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.Arrays;
import java.util.List;

import core.AppHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's configuration values by key, read from the remote config: an activated value wins
 * over the default from res/xml/remote_config_defaults.xml.
 */
public class AppConfig {
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static AppConfig instance;

    public final FirebaseRemoteConfig remoteConfig;

    private AppConfig(Context context) {
        remoteConfig = new FirebaseRemoteConfig(context);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    /** One config per application context; a new application (process start) gets a new one. */
    public static synchronized AppConfig getInstance() {
        Context context = AppHolder.getInstance().context;
        if (instance == null || instance.remoteConfig.context != context) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return TRUE_VALUES.contains(getString(key).trim().toLowerCase());
    }

    public String getString(String key) {
        return remoteConfig.getString(key);
    }
}
