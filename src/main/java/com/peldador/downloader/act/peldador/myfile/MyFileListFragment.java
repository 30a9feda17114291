/*
 * Lists downloads, filled with the status-200 items whenever a DownloadManager query returns, and
 * keeps them in step with manager callbacks. initView registers downloadListener and starts a
 * query; onDownloadListLoaded refills downloads, and later status and progress callbacks patch
 * that same list. A tap resumes, pauses or opens an item according to its status, or toggles its
 * selection while editMode is on. The downloads list is shared with the adapter,
 * DeleteConfirmListener, LoadListRunnable and SelectAllListener. onDestroyView unregisters the
 * listener that initView added.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadManager;
import com.hot.downloader.DownloadQuery;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.base.SBaseFragment;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.DownloadUtil;
import com.peldador.downloader.util.EventUtil;
import com.peldador.downloader.util.FileUtil;
import com.peldador.downloader.util.ImageUtil;
import com.peldador.downloader.widget.dialog.AMenuDialog;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.peldador.downloader.widget.dialog.ExitDialog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import config.AppConfig;
import download.DownloadTask;
import downloadkit.FileOpenUtil;
import downloadkit.ResumeDownloadTask;
import menu.DownloadMenuListener;

public class MyFileListFragment extends SBaseFragment {
    @Bind(R.id.lv_download_list)
    public ListView lv_download_list;
    @Bind(R.id.v_download_empty)
    public View v_download_empty;

    /**
     * Adapter position i is downloads[i], while the ListView position is i+1 because of the header
     * added in initView. DeleteConfirmListener and LoadListRunnable replace it wholesale;
     * onDownloadListLoaded clears it in place.
     */
    public ArrayList<DownloadBean> downloads = new ArrayList<>();
    /**
     * While true, rows show a selection mark and taps toggle DownloadBean.selected instead of
     * acting on the download. postEventIfVisible switches it back off.
     */
    public boolean editMode = false;
    public DownloadAdapter adapter;

    public long lastClickTime = 0;
    /**
     * Not assigned in this file. postEventIfVisible hides both in edit mode without a null check,
     * so they must be set before edit mode is left.
     */
    public RelativeLayout selectBar;
    public LinearLayout bottomBar;
    /**
     * Fallback scroll position when the saved state has no entry.
     */
    public static final int NO_POSITION = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void initView(View content) {
        eventPosted = true;
        // The tag comes from the host context's hash code. The listener is added before the query
        // below so the loaded list reaches it.
        downloadListener.setTag(String.valueOf(getContext().hashCode()));
        DownloadManager.getInstance().addListener(downloadListener);
        // The result arrives later in downloadListener.onDownloadListLoaded, which fills
        // downloads.
        DownloadManager.getInstance().query(new DownloadQuery());
        adapter = new DownloadAdapter();

        // An empty header row takes list position 0, so every item's position is one more than its
        // index in downloads.
        RelativeLayout pad = new RelativeLayout(getContext());
        lv_download_list.addHeaderView(pad);

        lv_download_list.setAdapter(adapter);
        lv_download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header. Tapping the first download gives position 1, which
                // reads downloads.get(0).
                if (position == 0) {
                    return;
                }
                DownloadHolder holder = (DownloadHolder) view.getTag();
                DownloadBean downloadBean = downloads.get(position - 1);
                if (downloadBean == null || holder == null) {
                    return;
                }
                // Selection is kept on the bean, so the adapter redraws the same state after
                // scrolling or notifyDataSetChanged.
                if (editMode) {
                    ImageView iv = holder.iv_download_list_item;
                    downloadBean.selected = !downloadBean.selected;
                    if (iv == null) {
                        return;
                    }
                    iv.setSelected(downloadBean.selected);
                    updateEditMode();
                    return;
                }
                // Attached before the status switch, so later callbacks for this download reach
                // the global listener whichever branch runs.
                DownloadManager.getInstance().setDownloadListener(downloadBean.id,
                        DownloadUtil.getGlobalDownloadListener(getActivity()));
                // Statuses 400, 193 and 195 resume, the second group pauses, 200 opens, and any
                // other status does nothing.
                switch (downloadBean.status) {
                    case 400:
                    case 193:
                    case 195:
                        Log.i("DownloadListActivity", "status paused or failed, resume download");
                        DownloadManager manager = DownloadManager.getInstance();
                        int[] ids = {downloadBean.id};
                        // With a service present, the resume skips the command path and runs as a
                        // ResumeDownloadTask on the manager's executor.
                        if (manager.service == null) {
                            // no service at hand: the resume request goes out as a command bundle
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 3);
                            bundle.putIntArray("download_ids", ids);
                            manager.sendServiceCommand(bundle);
                        } else {
                            manager.executor.execute(new ResumeDownloadTask(manager, ids));
                        }
                        break;
                    case 190:
                    case 191:
                    case 192:
                    case 194:
                    case 196:
                        // skipPauseConfirm is refreshed by progress callbacks. When it is set, the
                        // pause happens at once; otherwise only the OK button of the confirm
                        // dialog pauses.
                        if (downloadBean.skipPauseConfirm) {
                            Log.i("DownloadListActivity", "status running, pause download");
                            DownloadManager.getInstance().pauseDownload(downloadBean.id);
                        } else {
                            new CustomDialog.Builder(getContext())
                                    .setMessage(R.string.download_pause_confirm)
                                    .setPositiveButton(R.string.b_ok, new CustomDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(CustomDialog dialog) {
                                            Log.i("DownloadListActivity", "status running, pause download");
                                            DownloadManager.getInstance().pauseDownload(downloadBean.id);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.b_cancel, new CustomDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(CustomDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                        break;
                    case 200:
                        openDownload(downloadBean);
                        break;
                }
            }
        });
    }

    /**
     * Opens a finished download: an image in the gallery screen, anything else through
     * FileOpenUtil.
     */
    public void openDownload(DownloadBean downloadBean) {
        if (downloadBean.mimeType != null && downloadBean.mimeType.contains("image")) {
            Intent intent = new Intent("com.peldador.downloader.sing.downloader.forsmule.gallery");
            // The whole list goes to the gallery with the tapped item's index, so the gallery
            // opens at that item. putParcelableArrayListExtra needs DownloadBean to be Parcelable.
            intent.putParcelableArrayListExtra("info", downloads);
            intent.putExtra("position", downloads.indexOf(downloadBean));
            startActivity(intent);
            return;
        }
        FileOpenUtil.openFile(getActivity(), downloadBean);
    }

    /**
     * In edit mode, scans whether all items or no items are selected; the result is not used.
     */
    private void updateEditMode() {
        if (downloads != null && editMode) {
            Iterator<DownloadBean> iterator = downloads.iterator();
            // Each loop stops at the first item that breaks its condition. The first loop reaches
            // the end only if every item is selected, the second only if none is.
            while (iterator.hasNext() && iterator.next().selected) {
            }
            Iterator<DownloadBean> unselectedIterator = downloads.iterator();
            while (unselectedIterator.hasNext() && !unselectedIterator.next().selected) {
            }
        }
    }

    @Override
    public void postEventIfVisible() {
        // With no list at all, the hosting activity is finished.
        if (downloads == null) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        // In edit mode the call leaves it: every selection is cleared, rows are redrawn and both
        // bars are hidden. Outside edit mode an ExitDialog is shown instead.
        if (editMode) {
            for (DownloadBean bean : downloads) {
                bean.selected = false;
            }
            editMode = false;
            adapter.notifyDataSetChanged();
            selectBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            FragmentActivity activity = getActivity();
            new ExitDialog().show(activity, "ExitDialog");
        }
    }


    public static void shareDownloads(Context context, List<DownloadBean> items) {
        try {
            // Each localUri must parse as a file URI that java.io.File accepts. Any exception,
            // including a bad URI, is printed and nothing is shared.
            if (items.size() == 0) return;
            Intent intent = new Intent(Intent.ACTION_SEND);
            ArrayList<Uri> files = new ArrayList<>();
            for (DownloadBean item : items) {
                String filename = item.localUri;
                File file = new File(new URI(filename));
                Uri uriToImage = FileUtil.file2Uri(file.getAbsolutePath());
                files.add(uriToImage);
            }
            // Two or more files switch to ACTION_SEND_MULTIPLE with a Uri list; a single file goes
            // as one EXTRA_STREAM on ACTION_SEND.
            if (files.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
            }
            intent.setType("video/*");
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives DownloadManager callbacks while the view exists. It is added in initView and
     * removed in onDestroyView.
     */
    public final DownloadTask downloadListener = new DownloadTask() {
        @Override
        public void onDownloadProgressChanged(DownloadBean downloadBean) {
            super.onDownloadProgressChanged(downloadBean);
            if (downloads != null) {

                // Progress is copied field by field into the bean already in the list, so the
                // object the adapter holds stays the same. No redraw happens here.
                for (DownloadBean item : downloads) {
                    if (downloadBean.id == item.id) {
                        item.currentBytes = downloadBean.currentBytes;
                        item.totalBytes = downloadBean.totalBytes;
                        item.skipPauseConfirm = downloadBean.skipPauseConfirm;
                    }
                }
            }
        }

        @Override
        public void onDownloadStatusChanged(DownloadBean downloadBean) {
            super.onDownloadStatusChanged(downloadBean);
            if (downloads != null) {

                boolean exist = false;
                for (DownloadBean item : downloads) {
                    if (downloadBean.id == item.id) {
                        exist = true;
                    }
                }
                // A download that reaches status 200 and is not yet listed goes to the top. The
                // empty view is hidden because the list now has an item.
                if (!exist
                        && (downloadBean.status == 200)) {
                    downloads.add(0, downloadBean);
                    v_download_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> listInfo) {
            super.onDownloadListLoaded(query, listInfo);
            Log.i("DownloadListActivity", "list loaded, size=" + listInfo.size());
            // The list is cleared in place and refilled with status-200 items only, so each query
            // result fully replaces the earlier contents.
            downloads.clear();
            for (DownloadBean downloadBean : listInfo) {
                if (downloadBean.status == 200) {
                    downloads.add(downloadBean);
                }
            }
            // Visibility follows the finished downloads that the list shows.
            if (downloads.size() > 0) {
                v_download_empty.setVisibility(View.GONE);
            } else {
                v_download_empty.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            if (downloads != null) {
                for (DownloadBean item : downloads) {
                    switch (item.status) {
                        case 193:
                        case 400:
                        case 200:
                            break;
                        default:
                            DownloadManager.getInstance().setDownloadListener(item.id,
                                    DownloadUtil.getGlobalDownloadListener(getActivity()));
                            break;
                    }
                }
            }

            // Posts event 9003 once the list has been rebuilt and redrawn.
            EventUtil.post(9003);
        }
    };

    public class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when there is no list.
            return downloads == null || downloads.size() == 0 ? 0 : downloads.size();
        }

        @Override
        public Object getItem(int i) {
            return downloads == null ? null : downloads.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, since beans are looked up by index.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            DownloadHolder holder = null;
            // A new row gets a DownloadHolder stored as its tag; recycled rows reuse it.
            // onItemClick reads the same tag.
            if (view == null) {
                view = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.item_download_list_item, viewGroup, false);
                holder = new DownloadHolder(view);
                view.setTag(holder);
            } else {
                holder = (DownloadHolder) view.getTag();
            }
            DownloadBean downloadBean = downloads.get(position);
            try {
                // Row text and images come from the bean's extraJson parsed as DownloadItem. A
                // parse exception is only printed, and the code after the try still runs.
                DownloadItem item = JSON.parseObject(downloadBean.extraJson, DownloadItem.class);
                if (item != null) {
                    holder.tv_username.setText(item.name);
                    holder.tv_content.setText(item.content);
                    ImageUtil.loadUrl(holder.esv_header, item.avatar);
                    ImageUtil.loadUrl(holder.riv_download_item, item.poster, R.color.gallery_text_color);
                    if (editMode) {
                        holder.iv_download_list_item.setVisibility(View.VISIBLE);
                        holder.iv_download_list_item.setSelected(downloadBean.selected);
                    } else {
                        holder.iv_download_list_item.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.iv_download_list_item.setTag(downloadBean);
            holder.iv_download_list_item.setSelected(downloadBean.selected);
            holder.iv_my_file_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the menu uses whatever bean
                    // sits at that index at click time.
                    DownloadBean bean = downloads.get(position);
                    AMenuDialog dialog = new AMenuDialog(getContext());
                    ArrayList<String> list = new ArrayList<>();
                    list.add(getString(R.string.my_file_item_play));
                    list.add(getString(R.string.share));
                    list.add(getString(R.string.delete));
                    // The menu order is play, share, delete; DownloadMenuListener receives the
                    // same list together with the bean.
                    dialog.showAsDropDown(v, list, new DownloadMenuListener(MyFileListFragment.this, list, bean));
                }
            });
            // Repeated outside the try so the mark's visibility is set even when parsing extraJson
            // fails.
            if (editMode) {
                holder.iv_download_list_item.setVisibility(View.VISIBLE);
                holder.iv_download_list_item.setSelected(downloadBean.selected);
            } else {
                holder.iv_download_list_item.setVisibility(View.GONE);
            }

            return view;
        }
    }

    public static class DownloadHolder {

        @Bind(R.id.ll_download_list)
        public LinearLayout ll_download_list;
        @Bind(R.id.iv_download_list_item)
        public ImageView iv_download_list_item;
        @Bind(R.id.riv_download_item)
        public ImageView riv_download_item;
        @Bind(R.id.esv_header)
        public ImageView esv_header;
        @Bind(R.id.tv_username)
        public TextView tv_username;
        @Bind(R.id.tv_content)
        public TextView tv_content;
        @Bind(R.id.iv_my_file_more)
        public ImageView iv_my_file_more;

        public DownloadHolder(final View view) {
            // Fills the annotated fields through MyFileListFragment$DownloadHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        // Events 10 and 6003 both re-run the query, and the fresh list arrives in
        // onDownloadListLoaded.
        switch (eventInfo.getId()) {
            case 10:
                DownloadManager.getInstance().query(new DownloadQuery());
                break;
            case 6003:
                DownloadManager.getInstance().query(new DownloadQuery());
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved index counts the header row, which matches the positions setSelection takes on
        // restore.
        outState.putInt("current_position", lv_download_list.getFirstVisiblePosition());
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && lv_download_list != null) {
            final int position = savedInstanceState.getInt("current_position", NO_POSITION);
            // Posted to the list's queue so it runs after the current main-thread pass. A failure
            // in setSelection is ignored.
            lv_download_list.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        lv_download_list.setSelection(position);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logged each time the page becomes visible to the user.
            AnalyticsUtil.logEvent("myfile_pv");
            if (AppConfig.getInstance().getBoolean("myfile_ad_switch")) {
                if (downloads != null) {
                    int size = downloads.size();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager manager = DownloadManager.getInstance();
        // The listener is removed while holding the DownloadManager class lock. Without this
        // removal, the manager would keep calling into this fragment after its views are gone.
        synchronized (DownloadManager.class) {
            manager.listeners.remove(downloadListener);
        }
    }
}
