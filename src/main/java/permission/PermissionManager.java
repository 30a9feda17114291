package permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pending permission requests: callbacks waiting for answers and the permissions asked for.
 * Lock on the instance to use them (SBaseActivity.onRequestPermissionsResult does).
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    public final List<PermissionCallback> callbacks = new ArrayList<>();

    /** Permissions asked of the system and not answered yet. */
    public final Set<String> pendingPermissions = new HashSet<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }
}
