/*
 * Resumes each id of the array in order, one manager call per id, on whatever thread runs it; an
 * empty array does nothing.
 */
package downloadkit;

import com.hot.downloader.DownloadManager;

/**
 * Resumes the given downloads (run on the manager's executor).
 */
public class ResumeDownloadTask implements Runnable {
    private final DownloadManager manager;
    private final int[] ids;

    public ResumeDownloadTask(DownloadManager manager, int[] ids) {
        this.manager = manager;
        this.ids = ids;
    }

    @Override
    public void run() {
        for (int id : ids) {
            manager.resumeDownload(id);
        }
    }
}
