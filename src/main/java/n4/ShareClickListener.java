/*
 * When clicked, collects the downloads whose selected flag is set from the fragment's list, in
 * list order, and passes them with the fragment's activity to MyFileListFragment.shareDownloads.
 */
package n4;

import android.view.View;

import com.hot.downloader.DownloadBean;
import com.peldador.downloader.act.peldador.myfile.MyFileListFragment;

import java.util.ArrayList;

/**
 * Bottom-bar share: shares the selected downloads.
 */
public class ShareClickListener implements View.OnClickListener {
    public final MyFileListFragment fragment;

    public ShareClickListener(MyFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If nothing is selected, the list passed on is empty.
        ArrayList<DownloadBean> items = new ArrayList<>();
        for (DownloadBean item : fragment.downloads) {
            if (item.selected) {
                items.add(item);
            }
        }
        MyFileListFragment.shareDownloads(fragment.getActivity(), items);
    }
}
