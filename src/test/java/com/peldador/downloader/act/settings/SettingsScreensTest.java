/*
 * Drives the settings, language picker, developer and how-to screens as a user would, by clicking
 * views and dialog buttons and then reading the intents the screens started, stored preferences
 * and the shown text. Started intents are only recorded, never launched, so a test that needs the
 * target screen opens it itself. Language tests confirm or cancel the restart dialog and check the
 * locale and labels of a newly opened Settings screen. The developer test also checks the country
 * dialog's focus, its upper-case display and that it refuses a back press.
 */
package com.peldador.downloader.act.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.SplashActivity;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import language.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Settings, language, developer screen and how-to, as the user runs them. */
@RunWith(AppRunner.class)
public class SettingsScreensTest extends ScreenTestBase {
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Pops the oldest intent the activity started and not yet read, or null if there is none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        SettingsActivity settings = open(SettingsActivity.class);
        // The About row shows the version name.
        assertEquals("1.0.1", text(settings.siv_about.descView));
        // Nine taps open nothing; the tenth opens the developer screen, so the count must stay
        // exact.
        for (int i = 0; i < 9; i++) {
            click(settings.siv_about);
        }
        assertNull(next(settings));
        click(settings.siv_about);
        assertEquals(DeveloperActivity.class.getName(), next(settings).getComponent().getClassName());

        click(settings.findViewById(R.id.siv_share));
        // Share and feedback start a chooser, so the real intent is read from its EXTRA_INTENT
        // extra.
        Intent share = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));
        click(settings.findViewById(R.id.siv_feedback));
        Intent mail = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        click(settings.findViewById(R.id.siv_rate_us));
        assertEquals("market://details?id=" + settings.getPackageName(), next(settings).getDataString());
        // Rate us also stores has_5_star as true.
        assertTrue(SPUtils.getBoolean("has_5_star"));
        click(settings.findViewById(R.id.siv_more_apps));
        assertTrue(next(settings).getDataString().startsWith("market://search"));

        // Back finishes Settings.
        click(settings.findViewById(R.id.iv_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anotherLanguageAsksAndRestartsTheAppInIt() {
        SelectListActivity languages = open(SelectListActivity.class);
        String[] items = languages.adapter.items;
        assertEquals(getString(R.string.set_language_device_language), items[0]);
        languages.onItemClick(languages.lv_select, null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(getString(R.string.set_language_restart_effect), text(dialog.findViewById(R.id.tv_dialog_title)));

        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent restart = next(languages);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so no screen shown in the old language stays behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(languages.isFinishing());

        SettingsActivity settings = open(SettingsActivity.class);
        // A newly opened Settings shows the chosen entry's name and Spanish resources, including
        // the Spanish row title.
        assertEquals(items[2], text(settings.siv_set_language.descView));
        assertEquals("es", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Idioma", text(settings.siv_set_language.titleView));
    }

    @Test
    public void cancelKeepsTheCurrentLanguage() {
        SelectListActivity languages = open(SelectListActivity.class);
        String current = LanguageUtil.getCurrentLanguageName();
        // Position 3 brings up the same restart dialog; only the negative button is used.
        languages.onItemClick(languages.lv_select, null, 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(languages));
        assertEquals(current, LanguageUtil.getCurrentLanguageName());
    }

    /**
     * Reads through the first activity opened, so it is only valid after a test has called open.
     */
    private String getString(int id) {
        return controllers.get(0).get().getString(id);
    }

    private static EditText countryInput(Dialog dialog) {
        // The country EditText is the first child of the dialog's content frame.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.fl_dialog_content)).getChildAt(0);
    }

    @Test
    public void developerScreenSwitchesLogAndKeepsTheCountry() {
        AnalyticsUtil.FORCE_LOG_MODE = false;
        DeveloperActivity developer = open(DeveloperActivity.class);
        click(developer.siv_open_log);
        assertTrue(AnalyticsUtil.FORCE_LOG_MODE);
        click(developer.siv_open_log);
        assertFalse(AnalyticsUtil.FORCE_LOG_MODE);

        click(developer.siv_set_mcc);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = countryInput(dialog);
        // The input has focus as soon as the dialog opens.
        assertTrue(input.isFocused());
        input.setText("de");
        // The display is upper-cased by the transformation method only; the text itself stays
        // "de", which is the value stored below.
        assertEquals("DE", input.getTransformationMethod().getTransformation(input.getText(), input).toString());
        // Back does not close this dialog; only its buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("de", SPUtils.getString("country_custom_key"));
        assertEquals("de", text(developer.siv_set_mcc.descView));

        click(developer.siv_set_mcc);
        dialog = ShadowDialog.getLatestDialog();
        // Reopening prefills the stored value.
        assertEquals("de", countryInput(dialog).getText().toString());
        countryInput(dialog).setText("fr");
        // Cancel discards "fr", leaves the stored "de" and clears the screen's dialog field.
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("de", SPUtils.getString("country_custom_key"));
        assertNull(developer.customDialog);

        click(developer.findViewById(R.id.siv_set_remote_config));
        assertEquals(RemoteConfigActivity.class.getName(), next(developer).getComponent().getClassName());
    }

    @Test
    public void howToUseOpensFromHomeAndBackCloses() {
        HomeActivity home = open(HomeActivity.class);
        // The tap only records the HowToUse intent, so the screen is opened separately to test its
        // back button.
        click(home.findViewById(R.id.iv_open_starmaker));
        assertEquals(HowToUseActivity.class.getName(), next(home).getComponent().getClassName());
        HowToUseActivity howTo = open(HowToUseActivity.class);
        click(howTo.findViewById(R.id.iv_back));
        assertTrue(howTo.isFinishing());
    }
}
