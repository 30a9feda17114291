/*
 * Checks CustomDialog's two ways of closing and its dismiss listener. A non-cancelable dialog
 * ignores both dismiss and back, and only forceDismiss closes it; a default dialog closes on back
 * or dismiss. The same counting listener is shared by both dialogs, so the final count covers
 * every close of either.
 */
package com.peldador.downloader.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.sing.downloader.forsmule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppRunner.class)
public class CustomDialogTest {

    @Test
    public void dismissClosesOnlyACancelableDialogAndTheListenerRunsOnEveryClose() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A one-element array, so the anonymous listener can change the count.
        final int[] closes = {0};
        CustomDialog.OnDismissListener counter = new CustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                closes[0]++;
            }
        };
        CustomDialog fixed = new CustomDialog.Builder(controller.get()).setMessage(R.string.b_ok)
                .setCancelable(false).setDismissListener(counter).create();
        fixed.show();
        // Neither dismiss nor back closes a non-cancelable dialog, and the listener is not called.
        fixed.dismiss();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
        assertEquals(0, closes[0]);
        fixed.forceDismiss();
        assertFalse(fixed.isShowing());
        assertEquals(1, closes[0]);

        // Built without setCancelable, so the dialog is cancelable; the listener is attached after
        // create instead of through the builder.
        CustomDialog open = new CustomDialog.Builder(controller.get()).setMessage(R.string.b_ok).create();
        open.setDismissListener(counter);
        open.show();
        open.onBackPressed();
        assertFalse(open.isShowing());
        open.show();
        open.dismiss();
        assertFalse(open.isShowing());
        // 3 = the forced close, plus the back press, plus dismiss.
        assertEquals(3, closes[0]);
        controller.pause().stop().destroy();
    }
}
