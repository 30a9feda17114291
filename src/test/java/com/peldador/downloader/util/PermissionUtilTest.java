/*
 * Checks the storage permission path of the Home download button. start opens Home and returns its
 * download fragment; a test may fake Build.VERSION.SDK_INT, and tearDown always restores it and
 * destroys Home. Below API 29 the click asks for WRITE_EXTERNAL_STORAGE, and the test answers
 * through Home's onRequestPermissionsResult as the system would. A denial shows a plain toast; a
 * grant runs the download checks, which report the empty input through XToast. At API 29 or above
 * no request is made and the checks run at once.
 */
package com.peldador.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.peldador.DownloadFragment;
import com.peldador.downloader.act.settings.SettingsActivity;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.XToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import permission.PermissionManager;

@RunWith(AppRunner.class)
public class PermissionUtilTest {
    /**
     * Read when the test instance is built, before any test changes it, so tearDown can put the
     * real value back.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // SDK_INT is a static field, so leaving 28 in place would change every later test in the
        // sandbox.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadFragment start() {
        XToast.currentToast = null; // left by earlier tests in the sandbox
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling lets Home finish the work it posted before the fragment is used.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().downloadFragment;
    }

    private static String xToastText() {
        // Fails with a NullPointerException if no XToast was shown since start cleared it.
        return ((TextView) XToast.currentToast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    /** Below API 29 the download button asks for storage; the answer reaches the listener through the activity. */
    @Test
    public void belowApi29TheAnswerDecides() {
        DownloadFragment fragment = start();
        HomeActivity home = controller.get();
        // A second screen is opened before SDK_INT is faked, so that it can be closed while Home's
        // request is pending.
        ActivityController<SettingsActivity> other = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Faked only after the screens are set up, so only the permission check sees API 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        fragment.btn_download.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(storage[0], request.requestedPermissions[0]);
        // Denied: the ask-again tip is shown as a plain Android toast, not an XToast.
        home.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_request_ask_tip), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks on the next frame
        fragment.btn_download.performClick();
        request = shadowOf(home).getLastRequestedPermission();
        // another screen closing meanwhile leaves Home's request waiting
        other.pause().stop().destroy();
        home.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // granted: the download checks run, starting with the empty input
        assertEquals(home.getString(R.string.input_cannot_null), xToastText());
        // Once answered, the manager keeps no callback or pending permission, so the next request
        // starts from empty.
        assertTrue(PermissionManager.getInstance().callbacks.isEmpty());
        assertTrue(PermissionManager.getInstance().pendingPermissions.isEmpty());
    }

    /** From API 29 nothing is asked: the checks run at once. */
    @Test
    public void fromApi29GrantedAtOnce() {
        DownloadFragment fragment = start();
        fragment.btn_download.performClick();
        // No permission request is recorded at all.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals(controller.get().getString(R.string.input_cannot_null), xToastText());
    }
}
