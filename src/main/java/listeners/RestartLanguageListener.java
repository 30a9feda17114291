package listeners;

import android.content.Intent;

import com.peldador.downloader.act.settings.SelectListActivity;
import com.peldador.downloader.util.ChangeLanguageUtil;
import com.peldador.downloader.widget.dialog.CustomDialog;

/**
 * Restart of the language dialog: keeps the chosen language and restarts the app from its launcher
 * screen, so every screen is built again in that language.
 */
public class RestartLanguageListener implements CustomDialog.OnDialogClickListener {
    public final SelectListActivity activity;
    public final String languageName;

    public RestartLanguageListener(SelectListActivity activity, String languageName) {
        this.activity = activity;
        this.languageName = languageName;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        ChangeLanguageUtil.setLanguage(languageName);
        // Texts built from the application context follow the new choice as well.
        ChangeLanguageUtil.updateLanguage(activity.getApplicationContext());
        dialog.dismiss();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
