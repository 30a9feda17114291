package permission;

import android.app.Activity;

/**
 * A pending permission request; told each answer (1 granted, 2 not) until it returns true.
 */
public interface PermissionCallback {
    boolean handlePermission(String permission, int result);

    /** The activity that asked; its destroy drops the request. */
    Activity activity();
}
