/*
 * Checks that a language kept in preferences is applied and preselected, and that the device entry
 * undoes it. The stored key is written and applied by hand as at app start; the picker then opens
 * in that language with its entry selected. Choosing position 0 and confirming clears the choice;
 * the application and a newly opened picker then use the device language, which is English here.
 */
package com.peldador.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.settings.SelectListActivity;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import language.LanguageUtil;

@RunWith(AppRunner.class)
public class ChangeLanguageUtilTest {

    /**
     * Reads the primary locale's language code from the context's configuration.
     */
    private static String language(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** A choice kept by an earlier run shows at start; the device entry then goes back to the device's language. */
    @Test
    public void keptChoiceShowsAndTheDeviceEntryUndoesIt() {
        SPUtils.put(ChangeLanguageUtil.KEY_LANGUAGE, "es");
        ChangeLanguageUtil.updateLanguage(RuntimeEnvironment.getApplication()); // as the app's start applies it
        assertEquals("es", language(RuntimeEnvironment.getApplication()));
        ActivityController<SelectListActivity> controller = Robolectric.buildActivity(SelectListActivity.class).setup();
        SelectListActivity screen = controller.get();
        assertEquals("es", language(screen));
        // The kept language's entry is preselected at index 1 and named in its own language.
        assertEquals(1, screen.selectedIndex);
        assertEquals("Español", screen.adapter.items[1]);

        // Position 0 is the device-language entry; the positive button confirms the change.
        screen.onItemClick(screen.lv_select, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        // The screen is destroyed before the checks, so they read only what the confirmation left
        // behind.
        controller.pause().stop().destroy();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_language_device_language),
                LanguageUtil.getCurrentLanguageName());
        assertEquals("en", language(RuntimeEnvironment.getApplication()));

        controller = Robolectric.buildActivity(SelectListActivity.class).setup();
        assertEquals("en", language(controller.get()));
        // After the reset the device entry at index 0 is preselected.
        assertEquals(0, controller.get().selectedIndex);
        controller.pause().stop().destroy();
        // Drains work posted by the destroy so it does not run into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
