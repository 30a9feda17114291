package listeners;

import com.peldador.downloader.act.settings.SelectListActivity;
import com.peldador.downloader.widget.dialog.CustomDialog;

/**
 * Cancel of the restart-to-apply-language dialog: closes it and keeps the current language.
 */
public class CancelClickListener implements CustomDialog.OnDialogClickListener {
    public CancelClickListener(SelectListActivity activity) {
    }

    @Override
    public void onClick(CustomDialog dialog) {
        dialog.dismiss();
    }
}
