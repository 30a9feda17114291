/*
 * Handles the confirm button of the delete dialog. Each selected download is removed from
 * DownloadManager. When anchorView is in its selected state, the item's local file is also deleted
 * and the media scanner is told about the path. Unselected items go into a new list and the dialog
 * is dismissed. Half a second later that list replaces the fragment's downloads, the empty view is
 * shown if nothing is left, edit mode is left through postEventIfVisible, and the adapter is
 * redrawn.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import common.ActivityStateUtil;
import common.ColorResUtil;
import common.DebugLog;

import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadManager;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;

public class DeleteConfirmListener implements CustomDialog.OnDialogClickListener{
    public final MyFileListFragment fragment;
    public final View anchorView;

    public DeleteConfirmListener(MyFileListFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        if (fragment.downloads == null) {
            return;
        }

        // A fresh list, so the loop below reads fragment.downloads unchanged. With three items
        // where only the second is selected, it ends up holding the first and the third.
        final ArrayList<DownloadBean> remainItems = new ArrayList<>();
        for (DownloadBean item : fragment.downloads) {
            if (item.selected) {
                DownloadManager.getInstance().removeDownload(item.id);
                // anchorView's selected state decides whether files are deleted along with the
                // records. An empty localUri skips the disk step.
                if (anchorView.isSelected() && ! TextUtils.isEmpty(item.localUri)) {
                    // delete file
                    try {
                        Uri uri = Uri.parse(item.localUri);
                        if (uri != null) {
                            ColorResUtil.deleteFile(new File(uri.getPath()));
                            MediaScannerConnection.scanFile(AppApplication
                                            .getAppContext(), new String[]{uri.getPath()},
                                    null, null);
                        }
                    } catch (Exception ex) {
                        DebugLog.logException(ex);
                    }
                }
            } else {
                remainItems.add(item);
            }
        }
        dialog.dismiss();

        // The delayed runnable goes through the decor view, so the list swap runs on the main
        // thread. The alive check drops the update if the screen is gone by then.
        fragment.getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityStateUtil.isAlive(fragment.getActivity())) {
                    return;
                }
                fragment.downloads = remainItems;
                if (ColorResUtil.isEmpty(fragment.downloads)) {
                    fragment.v_download_empty.setVisibility(View.VISIBLE);
                }
                // check empty and update mode (on/off)
                if (ColorResUtil.isEmpty(fragment.downloads)) {
                    if (fragment.editMode) {
                        fragment.postEventIfVisible();
                    }
                } else if (fragment.editMode) {
                    fragment.postEventIfVisible();
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }, 500);
    }


}
