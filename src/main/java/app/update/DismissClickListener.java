/*
 * Click handler that force-dismisses the dialog it was built with, whatever view was clicked.
 */
package app.update;

import android.view.View;

import com.peldador.downloader.widget.dialog.CustomDialog;

public class DismissClickListener implements View.OnClickListener {

    public final CustomDialog dialog;

    public DismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.forceDismiss();
    }

}
