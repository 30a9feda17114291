/*
 * Runnable that ends a successful video check by showing the download button again and opening a
 * dialog for the item. It does nothing if the activity is no longer alive or the fragment is not
 * visible to the user. The dialog update is posted to the main handler so that it runs after show
 * has been called. At that point the item's url is copied from the fragment's URL input field and
 * the clipboard is cleared.
 */
package app.download.helper;

import android.view.View;

import common.ActivityStateUtil;
import common.ClipboardUtil;

import com.peldador.downloader.AppApplication;
import com.peldador.downloader.act.peldador.DownloadFragment;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.widget.dialog.CheckVideoDialog;
import com.tools.utils.SPUtils;

import ads.AdHelper;

import config.AppConfig;

public class CheckVideoTask implements Runnable {

    public final DownloadFragment fragment;
    public final DownloadItem item;

    public CheckVideoTask(DownloadFragment fragment, DownloadItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        if (!ActivityStateUtil.isAlive(fragment.getActivity()) || !fragment.getUserVisibleHint()) {
            return;
        }
        fragment.btn_download.setVisibility(View.VISIBLE);
        fragment.clearHandlerCallbacks();
        if (fragment.download_task_view != null) {
            // The interstitial ad appears first, and only when the config flag
            // ad_interstitial_switch is true.
            if (AppConfig.getInstance().getBoolean("ad_interstitial_switch")) {
                AdHelper.showInterstitial(fragment.getActivity());
            }
            fragment.checkVideoDialog = new CheckVideoDialog();
            fragment.checkVideoDialog.show(fragment.getChildFragmentManager(), "CheckVideoDialog");
            AppApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checks the dialog, since the fragment may have cleared it before the
                    // posted runnable runs.
                    if (fragment.checkVideoDialog != null) {
                        item.url = fragment.et_facebook_url.getText().toString();
                        fragment.checkVideoDialog.updateVideo(item);
                        fragment.clearHandlerCallbacks();
                        ClipboardUtil.clear();
                    }
                }
            });
            // 第一次引导成功
            if (SPUtils.getBoolean("download_guide", true)) {
                // The flag defaults to true, so it is turned off on the first check that reaches
                // here and stays off after that.
                SPUtils.put("download_guide", false);
            }
        }
    }
}
