/*
 * Runs on the UI thread once a video item is ready. It puts the download button back, hides the
 * loading row and shows an interstitial ad when remote config enables it. It then opens a
 * check-video dialog set to close the crawler activity, and posts UpdateVideoDialogTask to fill
 * that dialog with the item.
 */
package com.peldador.downloader.act;

import android.view.View;

import common.ActivityStateUtil;

import com.peldador.downloader.AppApplication;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.widget.dialog.CheckVideoDialog;

import ads.AdHelper;

import config.AppConfig;

public class ShowVideoDialogTask implements Runnable{

    public final WebCrawlerActivity activity;
    public final DownloadItem item;

    public ShowVideoDialogTask(WebCrawlerActivity activity, DownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Posted runnables can run after the activity has finished, so no view is touched unless
        // it is still alive.
        if (ActivityStateUtil.isAlive(activity)) {
            activity.btn_download.setEnabled(true);
            activity.btn_download.setVisibility(View.VISIBLE);
            activity.ll_download.setVisibility(View.GONE);

            if (AppConfig.getInstance().getBoolean("ad_interstitial_switch")) {
                AdHelper.showInterstitial(activity);
            }

            CheckVideoDialog dialog = new CheckVideoDialog();
            dialog.setCloseActivity(true);
            dialog.show(activity, "WebCrawlerActivity");
            // Filling the dialog is queued on the main handler instead of done inline, so it runs
            // only after this show call has returned.
            AppApplication.mainHandler.post(new UpdateVideoDialogTask(this, dialog));
        }
    }
}
