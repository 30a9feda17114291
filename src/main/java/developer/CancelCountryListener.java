package developer;

import com.peldador.downloader.act.settings.DeveloperActivity;
import com.peldador.downloader.widget.dialog.CustomDialog;

/**
 * Cancel of the country dialog: closes it without saving.
 */
public class CancelCountryListener implements CustomDialog.OnDialogClickListener {
    public final DeveloperActivity activity;

    public CancelCountryListener(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        // The dialog is not cancelable, so only forceDismiss closes it.
        dialog.forceDismiss();
        activity.customDialog = null;
    }
}
