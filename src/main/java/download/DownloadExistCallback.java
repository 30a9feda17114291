package download;

import android.os.RemoteException;

import com.hot.downloader.DownloadManager;
import com.hot.downloader.DownloadRequest;

/**
 * Handed to DownloadTask.onDownloadAddConfirm: submit the request, or cancel it through remote.
 */
public class DownloadExistCallback {
    public interface Remote {
        void cancel() throws RemoteException;
    }

    /** Set once a submit has started the download. */
    public boolean confirmed;
    public Remote remote;
    private final DownloadManager manager;
    private final long key;

    public DownloadExistCallback(final DownloadManager manager, final long key) {
        this.manager = manager;
        this.key = key;
        remote = new Remote() {
            @Override
            public void cancel() {
                manager.cancelRequest(key);
            }
        };
    }

    /** The download id (> 0), -1 if the finished file exists (submit again forced), 0 if it is running. */
    public int submit(DownloadRequest request) {
        int result = manager.submit(request, key);
        if (result > 0) {
            confirmed = true;
        }
        return result;
    }
}
