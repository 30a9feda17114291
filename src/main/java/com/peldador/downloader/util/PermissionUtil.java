package com.peldador.downloader.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * Runtime permissions. The answer arrives through SBaseActivity.onRequestPermissionsResult.
 */
public class PermissionUtil {

    /** Storage is asked for only below API 29; from 29 the app writes its own folder. */
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final int REQUEST_CODE = 1001;

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    public static void requestPermission(Activity activity, final String permission, final PermissionListener listener) {
        if ((PERMISSION_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
            return;
        }
        PermissionManager manager = PermissionManager.getInstance();
        synchronized (manager) {
            manager.callbacks.add(new PermissionCallback() {
                @Override
                public boolean handlePermission(String answered, int result) {
                    if (!permission.equals(answered)) {
                        return false;
                    }
                    if (result == 1) {
                        listener.onGranted();
                    } else {
                        listener.onDenied();
                    }
                    return true;
                }

                @Override
                public Activity activity() {
                    return activity;
                }
            });
            manager.pendingPermissions.add(permission);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
