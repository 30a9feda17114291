/*
 * Tests Home's exit, rating and update dialogs and the other-app prompt through the dialogs' own
 * views. Dialogs shown as fragments are found by tag, and plain dialogs through
 * ShadowDialog.getLatestDialog. Persistent state lives in SPUtils and RemoteValues and is cleared
 * or overwritten between steps. reopen destroys the current activity before building another in
 * the same process, so stored flags carry over, as they would after a restart.
 */
package com.peldador.downloader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.EventUtil;
import com.peldador.downloader.widget.dialog.ExitDialog;
import com.tools.utils.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import config.RemoteValues;

/** The home screen's exit, rating and update dialogs. */
@RunWith(AppRunner.class)
public class HomeDialogsTest {
    private ActivityController<HomeActivity> controller;

    /**
     * Always builds a new activity without destroying the old one; use reopen once one exists.
     */
    private HomeActivity open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private HomeActivity reopen() {
        controller.pause().stop().destroy();
        return open();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle(0);
    }

    private static ExitDialog exitDialog(HomeActivity home) {
        // On the download tab the back press shows ExitDialog instead of finishing. idle(0) runs
        // the pending fragment transaction so the tag lookup finds it.
        home.onBackPressed();
        idle(0);
        return (ExitDialog) home.getSupportFragmentManager().findFragmentByTag("ExitDialog");
    }

    @Test
    public void backOnTheDownloadTabAsksBeforeLeaving() {
        HomeActivity home = open();
        ExitDialog dialog = exitDialog(home);
        // "Stay" removes the dialog and keeps Home. "Leave" finishes Home at once, with no idle
        // needed.
        dialog.contentView.findViewById(R.id.tv_exit_stay).performClick();
        idle(0);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ExitDialog"));
        assertFalse(home.isFinishing());

        exitDialog(home).contentView.findViewById(R.id.tv_exit_leave).performClick();
        assertTrue(home.isFinishing());
    }

    /** A finished download (event 9002) shows the rating dialog a second later. */
    private static Dialog rating(int stars) {
        // Event 9002 makes Home show the rating dialog after a 1 s delay, so idle(1000) is exactly
        // enough for it to appear.
        EventUtil.post(9002);
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK stays disabled until a star is chosen, and rating(0) leaves it that way.
        assertFalse(dialog.findViewById(R.id.star_ok_btn).isEnabled());
        if (stars > 0) {
            int[] ids = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
            // a tap at the star's centre, which reaches it only inside the dialog
            View star = dialog.findViewById(ids[stars - 1]), decor = dialog.getWindow().getDecorView();
            int[] at = new int[2];
            star.getLocationInWindow(at);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Coordinates from getLocationInWindow are window-relative, and so are the
                // decor's. For a star at (100, 40) that is 48 by 48, DOWN and then UP land at
                // (124, 64), which forms a tap.
                decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + star.getWidth() / 2f, at[1] + star.getHeight() / 2f, 0));
            }
            idle(0);
            assertTrue(dialog.findViewById(R.id.star_ok_btn).isEnabled());
        }
        return dialog;
    }

    @Test
    public void ratingDialogSendsFeedbackOrOpensTheStoreAndShowsOnlyUntilRated() {
        HomeActivity home = open();
        Dialog dialog = rating(3);
        // A back press does not close the rating dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.star_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Three stars sends feedback. The started intent carries the SENDTO mail intent in
        // EXTRA_INTENT, as a chooser does.
        Intent feedback = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // Once the dialog is answered, has_5_star is set whatever the star count.
        assertTrue(SPUtils.getBoolean("has_5_star"));

        // Rated: no dialog after the next download.
        EventUtil.post(9002);
        idle(1000);
        // No new dialog was created, so the latest is still the dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SPUtils.clear("has_5_star");
        dialog = rating(5);
        dialog.findViewById(R.id.star_ok_btn).performClick();
        // Five stars opens this app's store page instead of feedback.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // The close icon closes it too and counts as rated.
        SPUtils.clear("has_5_star");
        dialog = rating(0);
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean("has_5_star"));
    }

    /** upgrade_app: min_version above versionCode 1 shows the update dialog; force hides its close icon. */
    @Test
    public void updateDialogShowsAboveTheVersionCodeAndOpensTheStore() {
        // min_version 1 equals versionCode 1, so no dialog appears. min_version 2 is above it and
        // shows the update dialog.
        RemoteValues.store("{\"upgrade_app\":{\"min_version\":1,\"force\":false}}");
        open();
        assertNull(ShadowDialog.getLatestDialog());

        RemoteValues.store("{\"upgrade_app\":{\"min_version\":2,\"force\":false}}");
        reopen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        RemoteValues.store("{\"upgrade_app\":{\"min_version\":2,\"force\":true}}");
        // With force, the close icon is GONE and back is ignored, so only the positive button,
        // which opens the store, closes it.
        HomeActivity home = reopen();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** upgrade_new_app: the other app's prompt 2 s after start, not again once closed unless forced. */
    @Test
    public void otherAppPromptShowsUntilClosedUnlessForced() {
        String app = "\"package\":\"com.example.other\",\"message\":\"Try it\"";
        // close true makes the close icon finish Home as well as dismiss the prompt.
        RemoteValues.store("{\"upgrade_new_app\":{" + app + ",\"close\":true}}");
        HomeActivity home = open();
        // 1900 ms and then 100 ms more pins the prompt to exactly 2 s after start.
        idle(1900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Try it", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());

        // Once closed, the prompt stays away on a new Home: the latest dialog is still the old
        // one.
        reopen();
        idle(2000);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // With force the prompt shows again despite having been closed, and its positive button
        // opens the other app's store page.
        RemoteValues.store("{\"upgrade_new_app\":{" + app + ",\"force\":true}}");
        home = reopen();
        idle(2000);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
