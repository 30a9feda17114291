package display;

import android.util.DisplayMetrics;

import core.AppHolder;

/**
 * dp to pixels and the screen size, from the app context's display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return AppHolder.getInstance().context.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
