package helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Status and navigation bar colours and icon modes.
 */
public class StatusBarUtil {

    /** The second colour laid over the first (a transparent overlay leaves the first). */
    public static int blendColor(int color, int overlay) {
        return ColorUtils.compositeColors(overlay, color);
    }

    /** Dark status bar icons for a light bar (API 23+). */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    /** Dark navigation bar icons for a light bar (API 26+). */
    public static void setLightNavigationBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    private static void setFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
