package b5;

import android.content.Context;

import core.AppHolder;

/**
 * Facts about the installed app.
 */
public class AppInfoUtil {

    /** The installed versionCode; 0 if the package info cannot be read. */
    public static int getVersionCode() {
        Context context = AppHolder.getInstance().context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
