/*
 * Installs a ready list into MyFileListFragment on the main thread. If the activity is still
 * alive, the list replaces downloads and the empty view is shown for an empty list. Edit mode is
 * left through postEventIfVisible when it is on, and the adapter is redrawn.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.view.View;

import common.ActivityStateUtil;
import common.ColorResUtil;

import java.util.ArrayList;

public class LoadListRunnable implements Runnable {
    public final MyFileListFragment fragment;
    public final ArrayList list;

    public LoadListRunnable(MyFileListFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        if (!ActivityStateUtil.isAlive(fragment.getActivity())) {
            return;
        }
        fragment.downloads = this.list;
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
}
