package com.peldador.downloader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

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

/** The home screen's exit and rating dialogs. */
@RunWith(AppRunner.class)
public class HomeDialogsTest {
    private ActivityController<HomeActivity> controller;

    private HomeActivity open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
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
        home.onBackPressed();
        idle(0);
        return (ExitDialog) home.getSupportFragmentManager().findFragmentByTag("ExitDialog");
    }

    @Test
    public void backOnTheDownloadTabAsksBeforeLeaving() {
        HomeActivity home = open();
        ExitDialog dialog = exitDialog(home);
        dialog.contentView.findViewById(R.id.tv_exit_stay).performClick();
        idle(0);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ExitDialog"));
        assertFalse(home.isFinishing());

        exitDialog(home).contentView.findViewById(R.id.tv_exit_leave).performClick();
        assertTrue(home.isFinishing());
    }

    /** A finished download (event 9002) shows the rating dialog a second later. */
    private static Dialog rating(int stars) {
        EventUtil.post(9002);
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.star_ok_btn).isEnabled());
        if (stars > 0) {
            int[] ids = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
            dialog.findViewById(ids[stars - 1]).performClick();
            assertTrue(dialog.findViewById(R.id.star_ok_btn).isEnabled());
        }
        return dialog;
    }

    @Test
    public void ratingDialogSendsFeedbackOrOpensTheStoreAndShowsOnlyUntilRated() {
        HomeActivity home = open();
        Dialog dialog = rating(3);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.star_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent feedback = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(SPUtils.getBoolean("has_5_star"));

        // Rated: no dialog after the next download.
        EventUtil.post(9002);
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SPUtils.clear("has_5_star");
        dialog = rating(5);
        dialog.findViewById(R.id.star_ok_btn).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // The close icon closes it too and counts as rated.
        SPUtils.clear("has_5_star");
        dialog = rating(0);
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean("has_5_star"));
    }
}
