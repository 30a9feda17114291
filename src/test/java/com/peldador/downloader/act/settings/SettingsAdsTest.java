/*
 * Checks the Settings privacy row, the ADX app list and the developer remote-config viewer against
 * remote-config values that RemoteValues writes and activates. Each test stores its values first
 * and opens the screen afterwards, because the screens read the config only while they are being
 * built. The ADX test feeds three entries, one of them the app's own package, and checks which
 * entries are listed and the store links they open. The viewer test finds rows by their key text
 * and taps each one to reveal its value.
 */
package com.peldador.downloader.act.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ump.UserMessagingPlatform;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.AppRunner;
import com.tool.adx.R$id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import config.RemoteValues;

/** Settings' privacy row and ADX list, and the developer screen's remote-config viewer. */
@RunWith(AppRunner.class)
public class SettingsAdsTest extends ScreenTestBase {
    @Test
    public void privacyRowShowsWhenConsentRequiresIt() {
        // With no consent information the row stays hidden; a new screen is opened after setting
        // it because visibility is decided while the screen is built.
        AppApplication.consentInformation = null;
        assertEquals(View.GONE, open(SettingsActivity.class).siv_privacy.getVisibility());
        AppApplication.consentInformation = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.siv_privacy.getVisibility());
        // the tap opens the privacy options form (the stand-in's form closes at once)
        click(settings.siv_privacy);
    }

    /**
     * Builds one ADX entry as JSON; only title and packageName vary, the other fields are fixed
     * filler.
     */
    private static String item(String title, String packageName) {
        return "{\"title\":\"" + title + "\",\"dec\":\"d\",\"icon\":\"iVBORw0KGgo=\",\"packageName\":\"" + packageName + "\"}";
    }

    @Test
    public void adxListShowsTheOtherAppsAndOpensTheirStorePages() {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // The first entry is the app's own package, so the two-child count below shows that entry
        // is left out of the list.
        RemoteValues.store("{\"adx_dialog_content\":{\"array\":[" + item("Self", self) + ","
                + item("One", "com.example.one") + "," + item("Two", "com.example.two") + "]}}");
        SettingsActivity settings = open(SettingsActivity.class);
        ViewGroup list = settings.adx_listview;
        assertEquals(2, list.getChildCount());
        assertEquals("One", ((TextView) list.getChildAt(0).findViewById(R$id.native_ad_title)).getText().toString());
        // Only the first listed entry shows iv_ad_files; the second hides it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R$id.iv_ad_files).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R$id.iv_ad_files).getVisibility());
        for (int i = 0; i < 2; i++) {
            click(list.getChildAt(i).findViewById(R$id.native_ad_call_to_action));
            // Each click starts exactly one activity, so taking the next started intent inside the
            // loop pairs each tap with its own store intent.
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.android.vending", store.getPackage());
            // The referrer is utm_source=<own package>, with the '=' encoded as %3D.
            assertEquals("https://play.google.com/store/apps/details?id=com.example." + (i == 0 ? "one" : "two")
                    + "&referrer=utm_source%3D" + self, store.getDataString());
        }
    }

    /** The text shown under a key's row once it is tapped. */
    private static String tapKey(ViewGroup rows, String key) {
        // Rows sit at even child indices and another view follows each one, which is also why the
        // viewer has two children per key.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(key)) {
                TextView value = (TextView) row.getChildAt(1);
                // A value starts hidden and one tap on its row shows it; tapping the same key
                // twice would fail this check.
                assertEquals(View.GONE, value.getVisibility());
                row.performClick();
                assertEquals(View.VISIBLE, value.getVisibility());
                return value.getText().toString();
            }
        }
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void remoteConfigViewerListsEveryKeyWithActivatedValuesOverDefaults() {
        RemoteValues.store("{\"splash_time\":\"7\",\"extra_flag\":\"yes\"}");
        RemoteConfigActivity viewer = open(RemoteConfigActivity.class);
        // Keys are the default-config keys plus one: extra_flag is not among the defaults, while
        // splash_time must already be one for the count to match.
        int keys = AppConfig.getInstance().remoteConfig.parameterHandler.defaultConfigs.size() + 1;
        assertEquals(2 * keys, viewer.ll_remote_config.getChildCount());
        assertEquals("7", tapKey(viewer.ll_remote_config, "splash_time"));
        assertEquals("yes", tapKey(viewer.ll_remote_config, "extra_flag"));
        // share_api_base_url was not stored, so its default value is shown.
        assertEquals("https://api.starmakerstudios.com", tapKey(viewer.ll_remote_config, "share_api_base_url"));
    }
}
