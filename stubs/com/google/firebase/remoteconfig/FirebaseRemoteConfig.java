// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): defaults from an XML resource
// (<defaultsMap><entry><key/><value/></entry>...), activated values from the JSON object that a fetch
// would have stored in the app's files dir, loaded by activate(). There is no fetch.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Scanner;

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

public class FirebaseRemoteConfig {
    /** File (in the files dir) holding the JSON object of fetched values. */
    public static final String FETCHED_FILE = "remote_config_fetched.json";

    private static FirebaseRemoteConfig instance;

    public final Context context;
    public final ConfigGetParameterHandler parameterHandler = new ConfigGetParameterHandler();

    public FirebaseRemoteConfig(Context context) {
        this.context = context;
        instance = this;
    }

    /** The remote config last created. */
    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** The value text of a key: the activated value, else the default, else "". */
    public String getString(String key) {
        String value = ConfigGetParameterHandler.getStringFromCache(parameterHandler.activatedConfigs, key);
        if (value == null) {
            value = ConfigGetParameterHandler.getStringFromCache(parameterHandler.defaultConfigs, key);
        }
        return value == null ? "" : value;
    }

    /** Reads the defaults from an XML resource. */
    public void setDefaults(int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parameterHandler.defaultConfigs.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        } catch (Exception ex) {
            Log.w("RemoteConfig", "bad defaults xml", ex);
        } finally {
            parser.close();
        }
    }

    /** Makes the stored fetched values the activated ones; false when nothing was stored. */
    public boolean activate() {
        File file = new File(context.getFilesDir(), FETCHED_FILE);
        if (!file.exists()) {
            return false;
        }
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            parameterHandler.activatedConfigs.clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parameterHandler.activatedConfigs.put(key, json.get(key).toString());
            }
            return true;
        } catch (Exception ex) {
            Log.w("RemoteConfig", "bad fetched values", ex);
            return false;
        }
    }
}
