/*
 * Dialog button handler that dismisses the dialog first, then opens the rate-us flow through
 * ChannelUtil only if ActivityStateUtil still reports the stored context as alive.
 */
package app.update;

import android.content.Context;

import common.ActivityStateUtil;

import com.peldador.downloader.util.ChannelUtil;
import com.peldador.downloader.widget.dialog.CustomDialog;

public class RateUsClickListener implements CustomDialog.OnDialogClickListener {

    public final Context context;

    public RateUsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        dialog.forceDismiss();
        if (ActivityStateUtil.isAlive(context)) {
            ChannelUtil.rateUs(context);
        }
    }

}
