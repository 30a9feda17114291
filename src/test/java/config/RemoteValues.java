package config;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.peldador.downloader.AppApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import j4.DelayedStartTask;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Stores remote-config values for a test run, as a fetch would have, and activates them as the app's start does. */
public class RemoteValues {

    public static void store(String json) {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), FirebaseRemoteConfig.FETCHED_FILE))) {
            writer.write(json);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        new DelayedStartTask((AppApplication) app).run();
    }
}
