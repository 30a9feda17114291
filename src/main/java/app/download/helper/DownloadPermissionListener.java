/*
 * Acts on the permission result for a download request. On grant, the URL is checked in order:
 * empty, already downloaded, then supported. A supported URL hides the download button, disables
 * the download row and is opened by a parser chosen by whether the URL needs a web crawler. An
 * ErrorUrlTask is also queued as a timeout. On denial, a shared toast is either created or reused
 * to ask for the permission.
 */
package app.download.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peldador.downloader.AppApplication;
import com.peldador.downloader.act.peldador.DownloadFragment;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.PermissionUtil;
import com.peldador.downloader.widget.XToast;

import app.video.ShareLinkParser;
import app.video.WebVideoParser;

import common.ColorResUtil;

import tracker.EventTracker;

import core.AppHolder;

public class DownloadPermissionListener implements PermissionUtil.PermissionListener {

    public final DownloadFragment fragment;
    public final String url;


    public DownloadPermissionListener(DownloadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onGranted() {
        if (TextUtils.isEmpty(url)) {
            XToast.showToast(R.string.input_cannot_null);
        } else if (fragment.isAlreadyDownloaded(url)) {
            XToast.showToast(R.string.has_downloaded);
            // An already downloaded URL is also removed from the input field after the toast.
            fragment.et_facebook_url.setText("");
        } else if (EventTracker.isSupportedUrl(url)) {
            fragment.btn_download.setVisibility(View.GONE);
            fragment.ll_download.setEnabled(false);
            // Both parsers are built with the activity and load into fl_web_container; the one
            // chosen is kept on the fragment.
            if (EventTracker.needsWebCrawler(url)) {
                fragment.parser = new WebVideoParser(fragment.getActivity(), fragment.fl_web_container);
            } else {
                fragment.parser = new ShareLinkParser(fragment.getActivity(), fragment.fl_web_container);
            }
            fragment.parser.open(url);
            // Fall back to the error handling if parsing has not finished in time
            AppApplication.mainHandler.postDelayed(new ErrorUrlTask(fragment), 20000L);
        } else {
            // Any other non-empty URL gets only a toast, and no parsing starts.
            XToast.showToast(R.string.link_check_message);
        }
    }

    @Override
    public void onDenied() {
        // ColorResUtil.toast is shared, so a repeated denial updates the existing toast's text and
        // duration rather than building a new one.
        Toast toast = ColorResUtil.toast;
        if (toast == null) {
            ColorResUtil.toast = Toast.makeText(AppHolder.getInstance().context, R.string.permission_request_ask_tip, Toast.LENGTH_SHORT);
        } else {
            toast.setText(R.string.permission_request_ask_tip);
            ColorResUtil.toast.setDuration(Toast.LENGTH_SHORT);
        }
        ColorResUtil.toast.show();
    }

}
