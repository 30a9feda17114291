/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package app.update;

import com.peldador.downloader.widget.dialog.CustomDialog;

/**
 * 类名：EmptyDismissListener
 */
public class EmptyDismissListener implements CustomDialog.OnDismissListener {

    @Override
    public void onDismiss() {
    }

}
