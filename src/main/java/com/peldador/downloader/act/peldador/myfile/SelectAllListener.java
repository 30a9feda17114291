/*
 * Toggles select-all on MyFileListFragment. The Boolean tag on toggleView holds the current state;
 * every download is set to its opposite, then the tag is flipped and the adapter redrawn.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.view.View;
import android.widget.TextView;

import com.hot.downloader.DownloadBean;

public class SelectAllListener implements View.OnClickListener {
    public final TextView toggleView;
    public final MyFileListFragment fragment;

    public SelectAllListener(MyFileListFragment fragment, TextView toggleView) {
        this.fragment = fragment;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View view) {
        // The tag must already hold a Boolean, because a null tag fails on unboxing.
        boolean selected = (boolean) toggleView.getTag();
        for (DownloadBean item : fragment.downloads) {
            item.selected = !selected;
        }
        toggleView.setTag(!selected);
        fragment.adapter.notifyDataSetChanged();
    }
}
