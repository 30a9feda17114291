package permission;

/**
 * A pending permission request; told each answer (1 granted, 2 not) until it returns true.
 */
public interface PermissionCallback {
    boolean handlePermission(String permission, int result);
}
