/*
 * Checks that remote-config values written to the fetched file take effect only once the app's
 * delayed start has run, and then override defaults. Idling the main looper 300 ms runs that
 * start; values read before it still show the defaults. Keys with no activated value keep their
 * defaults, and unknown keys read as "" or false.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@RunWith(AppRunner.class)
public class AppConfigTest {

    /** The app's start activates the stored values 300 ms after onCreate; they then win over the defaults. */
    @Test
    public void storedValuesActivateAtStartOverDefaults() throws Exception {
        AppConfig config = AppConfig.getInstance();
        // Before activation splash_time reads its default.
        assertEquals("3", config.getString("splash_time"));
        // Writes the file a fetch would have left.
        try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), FirebaseRemoteConfig.FETCHED_FILE))) {
            w.write("{\"splash_time\":\"6\",\"home_ad_switch\":\"on\",\"adx_dialog_content\":{\"switch\":true}}");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("6", config.getString("splash_time"));
        assertTrue(config.getBoolean("home_ad_switch"));
        // A nested JSON object comes back as its JSON text.
        assertEquals("{\"switch\":true}", config.getString("adx_dialog_content"));
        // keys with no activated value keep their defaults; unknown keys read as "" / false
        assertFalse(config.getBoolean("ad_splash_switch"));
        assertEquals("https://api.starmakerstudios.com", config.getString("share_api_base_url"));
        assertEquals("", config.getString("no_such_key"));
        assertFalse(config.getBoolean("no_such_key"));
    }
}
