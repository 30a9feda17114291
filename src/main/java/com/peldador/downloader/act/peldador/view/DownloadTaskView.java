/*
 * Shows one download item as a card with poster, avatar, name, text and a progress bar, and can
 * start that item's download. bindItem fills the views and, when asked, hands the source either to
 * an M3u8Manager thread for ".m3u8" sources or to DownloadUtil. The downloadListener, registered
 * with the DownloadManager singleton in the constructor, then moves the progress bar and
 * completion label from the beans the manager reports. When a bean reaches status 200 it is kept
 * as the view's tag, and onClick uses that tag to open the finished file.
 */
package com.peldador.downloader.act.peldador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.DebugLog;

import com.alibaba.fastjson.JSON;
import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadManager;
import com.hot.downloader.DownloadQuery;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.DownloadUtil;
import com.peldador.downloader.util.EventUtil;
import com.peldador.downloader.util.ImageUtil;
import com.peldador.downloader.widget.EffectiveShapeView;
import com.peldador.downloader.widget.RoundImageView;

import m3u8.M3u8Callback;
import m3u8.M3u8DownloadThread;
import m3u8.M3u8Manager;

import java.util.List;

import downloadkit.FileOpenUtil;
import download.DownloadTask;

public class DownloadTaskView extends FrameLayout implements View.OnClickListener {
    public RoundImageView posterImage;
    public EffectiveShapeView avatarView;
    public TextView usernameText;
    public TextView contentText;
    public ProgressBar progressBar;
    public TextView completeText;
    public DownloadTaskView(Context context) {
        this(context,null);
    }

    public DownloadTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.download_ins_task_item,this);
        posterImage = findViewById(R.id.riv_download_item);
        avatarView = findViewById(R.id.esv_header);
        usernameText = findViewById(R.id.tv_username);
        contentText =   findViewById(R.id.tv_content);
        progressBar = findViewById(R.id.download_progress);
        completeText = findViewById(R.id.tv_download_complete);

        this.setOnClickListener(this);
        // Field initializers run right after super(), so downloadListener already exists here; it
        // is tagged with the hosting Context's hash code as a string before it is registered.
        downloadListener.setTag(String.valueOf(getContext().hashCode()));
        DownloadManager.getInstance().addListener(downloadListener);
        // The query is issued after addListener, so whatever the manager reports for it can reach
        // downloadListener.
        DownloadManager.getInstance().query(new DownloadQuery());
    }

    /**
     * Does nothing for a null item. Otherwise it resets the card to an in-progress look: not
     * clickable, progress at 5, completion label hidden. With download false only the views are
     * filled, which is how the listener restores a hidden card without starting a second download.
     */
    public void bindItem(DownloadItem item,boolean download) {
        if(item != null){
            setVisibility(VISIBLE);
            setClickable(false);
            progressBar.setProgress(5);
            completeText.setVisibility(GONE);
            usernameText.setText(item.name);
            contentText.setText(item.content);
            ImageUtil.loadUrl(this.avatarView, item.avatar);
            ImageUtil.loadUrl(this.posterImage, item.poster,R.color.gallery_text_color);
            if(download){
                // Clearing the tag drops any DownloadBean from an earlier completion, so a click
                // cannot open the old file while the new download runs.
                this.setTag(null);
                String json = JSON.toJSONString(item);
                // item.source must not be null here. The ".m3u8" suffix check is case-sensitive.
                if(item.source.endsWith(".m3u8")){
                    AnalyticsUtil.logEvent("download_m3u8");
                    // Creates the shared M3u8Manager on first use; the class lock keeps two
                    // concurrent binds from each creating an instance.
                    synchronized (M3u8Manager.class) {
                        if (M3u8Manager.instance == null) {
                            M3u8Manager.instance = new M3u8Manager();
                        }
                    }
                    M3u8Manager manager = M3u8Manager.instance;
                    String source = item.source;
                    M3u8Callback callback = new M3u8Callback() {};
                    // Setting the callback and starting the thread under the manager's lock keeps
                    // another caller holding that lock from swapping the callback between the two
                    // steps.
                    synchronized (manager) {
                        manager.callback = callback;
                        new M3u8DownloadThread(manager, source).start();
                    }
                } else {
                    DownloadUtil.startSimpleRequest(this.getContext(),item.source ,json);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only a DownloadBean tag opens a file, and that tag is set only on status 200; before
        // that the tag is null and clicks do nothing.
        Object tag = v.getTag();
        if(tag instanceof DownloadBean){
            FileOpenUtil.openFile(v.getContext(), (DownloadBean) tag);
        }
    }

    public final DownloadTask downloadListener = new DownloadTask() {
        @Override
        public void onDownloadProgressChanged(DownloadBean downloadBean) {
            super.onDownloadProgressChanged(downloadBean);
            // A non-positive total shows 0 instead of dividing by zero. Otherwise the percent uses
            // integer math, so 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
            if (downloadBean.totalBytes <= 0) {
                progressBar.setProgress(0);
            } else {
                long currentSize = (long) (downloadBean.currentBytes * (1.0f ));
                progressBar.setProgress((int) (currentSize * 100 / downloadBean.totalBytes));
            }
            switch (downloadBean.status) {
                case 190:
                case 192:
                case 194:
                    // For these statuses a GONE card is rebuilt from the item JSON in extraJson,
                    // passing false so only the views are refilled. Nothing here checks that the
                    // bean belongs to the item already shown.
                    if (getVisibility() == GONE) {
                        DownloadItem item = JSON.parseObject(downloadBean.extraJson,DownloadItem.class);
                        bindItem(item,false);
                    }
                    break;
                case 400:
                    break;
                case 191:
                case 193:
                case 195:
                case 196:
                    break;
                case 200: // download complete
                    completeText.setVisibility(VISIBLE);
                    break;
                default:
                    DebugLog.d("unknown type");
                    break;
            }
        }

        @Override
        public void onDownloadStatusChanged(DownloadBean downloadBean) {
            super.onDownloadStatusChanged(downloadBean);
            // Hidden beans are ignored entirely.
            if(downloadBean.hidden) return;

            switch (downloadBean.status) {
                case 200:
                    DebugLog.d("bean.getUri()===" + downloadBean.uri);
                    // Storing the bean as the tag is what lets onClick open the file, and
                    // clickability is switched on only here.
                    DownloadTaskView.this.setTag(downloadBean);
                    progressBar.setProgress(100);
                    completeText.setVisibility(VISIBLE);
                    setClickable(true);
                    EventUtil.post(9001);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> list) {
            super.onDownloadListLoaded(query, list);
        }
    };
}
