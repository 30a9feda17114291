/*
 * Keeps app-wide settings in static fields shared by every caller, and lazily builds one shared
 * configuration client named v_config, whose three chained settings each get 10000 milliseconds.
 */
package app.config;

import android.content.Context;

import com.bytedance.sdk.component.Sg.YFl.eT;

import java.util.concurrent.TimeUnit;

public class ConfigHolder {

    public static Context context;

    public static String channel;

    public static eT configClient;

    public static int level = 1;

    public static boolean enabled;

    // Built lazily on first use, with 10 s timeouts.
    public static eT getConfig() {
        // The null check is the only guard, so a configClient set directly beforehand is returned
        // as is and never rebuilt.
        if (configClient == null) {
            configClient = new eT.YFl("v_config")
                    .YFl(10000L, TimeUnit.MILLISECONDS)
                    .Sg(10000L, TimeUnit.MILLISECONDS)
                    .tN(10000L, TimeUnit.MILLISECONDS)
                    .YFl();
        }
        return configClient;
    }

}
