package common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Guards used before touching UI.
 */
public class ActivityStateUtil {

    /** False for no context or for an activity that is finishing or destroyed. */
    public static boolean isAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /** Selects or deselects a tab and, through it, all of its children. */
    public static void setSelectedState(ViewGroup group, boolean selected) {
        group.setSelected(selected);
    }
}
