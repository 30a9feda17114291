/*
 * Fills an already shown check-video dialog with the item held by the ShowVideoDialogTask that
 * created it.
 */
package com.peldador.downloader.act;

import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.widget.dialog.CheckVideoDialog;

public class UpdateVideoDialogTask implements Runnable{
    public final ShowVideoDialogTask task;
    public final CheckVideoDialog dialog;

    public UpdateVideoDialogTask(ShowVideoDialogTask task, CheckVideoDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null) {
            DownloadItem item = task.item;
            // Overwrites the url of the shared item object with the activity's current page url;
            // on a cache hit that object is the one stored in VideoParser's cache.
            item.url = task.activity.url;
            dialog.updateVideo(item);
        }
    }
}
