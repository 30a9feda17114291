package download;

import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadQuery;
import com.hot.downloader.DownloadRequest;

import java.util.List;

/**
 * Listener of the download engine; callers override what they need. Every call comes on the main
 * thread.
 */
public class DownloadTask {
    private String tag;

    public DownloadTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void onDownloadProgressChanged(DownloadBean downloadBean) {
    }

    public void onDownloadStatusChanged(DownloadBean downloadBean) {
    }

    public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> list) {
    }

    /** A request was enqueued with this listener: submitting it starts the download. */
    public void onDownloadAddConfirm(DownloadRequest request, DownloadExistCallback callback) {
        callback.submit(request);
    }

    /** The download waits for a decision about the network; by default it goes on. */
    public void onDownloadNetworkConfirm(DownloadBean bean, NetworkConfirmCallback callback) {
        try {
            callback.confirmed = true;
            callback.remote.proceed();
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }
}
