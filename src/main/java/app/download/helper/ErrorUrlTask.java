/*
 * Timeout fallback for URL parsing. If the download button is still hidden when this runs, parsing
 * is treated as failed. The button is restored, callbacks and the clipboard are cleared, and the
 * URL is logged as an error_url event. URLs that need a web crawler are then opened in
 * WebCrawlerActivity.
 */
package app.download.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import common.ClipboardUtil;

import com.peldador.downloader.act.WebCrawlerActivity;
import com.peldador.downloader.act.peldador.DownloadFragment;
import com.peldador.downloader.analyze.AnalyticsUtil;

import tracker.EventTracker;

public class ErrorUrlTask implements Runnable {

    public final DownloadFragment fragment;

    public ErrorUrlTask(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Assumes the button's context is an Activity; work stops once that activity is finishing.
        boolean available = fragment.btn_download != null
                && fragment.btn_download.getContext() != null
                && !(((Activity) fragment.btn_download.getContext()).isFinishing());

        // A visible button means CheckVideoTask already finished the check and restored it, so
        // nothing happens.
        if (available && fragment.btn_download.getVisibility() == View.GONE) {
            fragment.btn_download.setVisibility(View.VISIBLE);
            fragment.clearHandlerCallbacks();
            ClipboardUtil.clear();
            String url = fragment.et_facebook_url.getText().toString();
            AnalyticsUtil.logEvent("error_url", "error_url", url);
            if (EventTracker.needsWebCrawler(url)) {
                Intent intent = new Intent(fragment.getActivity(), WebCrawlerActivity.class);
                intent.putExtra("url", url);
                fragment.startActivity(intent);
            }
        }
    }
}
