package developer;

import android.widget.EditText;

import com.peldador.downloader.act.settings.DeveloperActivity;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.tools.utils.SPUtils;

/**
 * Save of the country dialog: keeps the typed code under "country_custom_key" and shows it on the
 * row.
 */
public class SaveCountryListener implements CustomDialog.OnDialogClickListener {
    public final DeveloperActivity activity;
    public final EditText editText;

    public SaveCountryListener(DeveloperActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        String code = editText.getText().toString();
        SPUtils.put("country_custom_key", code);
        activity.siv_set_mcc.setDescTxt(code);
        dialog.forceDismiss();
        activity.customDialog = null;
    }
}
