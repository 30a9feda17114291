/*
 * A Runnable that, each time it runs, shows a new AdxDialog on the given HomeActivity under the
 * string "AdxDialog".
 */
package p4;

import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.adx.AdxDialog;

/**
 * Shows the cross-promotion (ADX) dialog over Home.
 */
public class AdxDialogTask implements Runnable {
    public final HomeActivity activity;

    public AdxDialogTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AdxDialog().show(activity, "AdxDialog");
    }
}
