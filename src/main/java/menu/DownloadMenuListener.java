package menu;

import android.view.View;
import android.widget.AdapterView;

import com.hot.downloader.DownloadBean;
import com.peldador.downloader.act.peldador.myfile.MyFileListFragment;
import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.ArrayList;
import java.util.Collections;

import n4.DeleteClickListener;

/**
 * The more menu of a My files row: play opens the item as a tap does, share shares it, delete asks
 * and deletes only it.
 */
public class DownloadMenuListener implements AdapterView.OnItemClickListener {
    public final MyFileListFragment fragment;
    public final ArrayList<String> items;
    public final DownloadBean bean;

    public DownloadMenuListener(MyFileListFragment fragment, ArrayList<String> items, DownloadBean bean) {
        this.fragment = fragment;
        this.items = items;
        this.bean = bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = items.get(position);
        if (item.equals(fragment.getString(R.string.my_file_item_play))) {
            fragment.openDownload(bean);
        } else if (item.equals(fragment.getString(R.string.share))) {
            MyFileListFragment.shareDownloads(fragment.getActivity(), Collections.singletonList(bean));
        } else if (item.equals(fragment.getString(R.string.delete))) {
            // DeleteConfirmListener deletes the selected items, so only this one is selected.
            for (DownloadBean download : fragment.downloads) {
                download.selected = download == bean;
            }
            new DeleteClickListener(fragment).onClick(view);
        }
    }
}
