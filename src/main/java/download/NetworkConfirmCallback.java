package download;

import android.os.RemoteException;

/**
 * Handed to DownloadTask.onDownloadNetworkConfirm: the download proceeds or is paused through remote.
 */
public class NetworkConfirmCallback {
    public interface Remote {
        void proceed() throws RemoteException;

        void cancel() throws RemoteException;
    }

    public boolean confirmed;
    public Remote remote;
}
