/*
 * Bottom dialog offering a no-mark option and a cancel option for one DownloadItem. updateVideo
 * stores the item and shows the content area after a delay. A tap on either option dismisses the
 * dialog. The no-mark option then asks for storage permission and, once it is granted, posts the
 * item as an event and finishes the host activity if setCloseActivity(true) was called.
 */
package com.peldador.downloader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.peldador.downloader.base.SBaseDialog;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.EventUtil;
import com.peldador.downloader.util.PermissionUtil;

/**
 * Check video Dialog
 */
public class CheckVideoDialog extends SBaseDialog {
    @Bind(R.id.tv_no_mark)
    public TextView tv_no_mark;
    @Bind(R.id.ll_dialog_content)
    public LinearLayout ll_dialog_content;
    public DownloadItem downloadItem;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_video;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lpWindow = window.getAttributes();
        lpWindow.gravity = Gravity.BOTTOM;
        lpWindow.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Full width at the bottom, with a dim of roughly 0.4 behind a transparent window
        // background.
        lpWindow.dimAmount = 0.39999998F;
        window.setAttributes(lpWindow);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Read only in the permission callback, so its value at grant time decides whether the
     * activity closes.
     */
    public boolean closeActivity = false;
    public void setCloseActivity(boolean close){
        this.closeActivity = close;
    }
    /**
     * A null item is ignored and leaves any earlier item and visibility unchanged; otherwise the
     * content appears 1500 ms later.
     */
    public void updateVideo(DownloadItem downloadItem) {
        if (downloadItem != null) {
            this.downloadItem = downloadItem;
            ll_dialog_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field may have been cleared by unbinding during the delay.
                    if(ll_dialog_content != null){
                        ll_dialog_content.setVisibility(View.VISIBLE);
                    }
                }
            }, 1500);
        }
    }

    @OnClick({R.id.tv_no_mark, R.id.tv_cancel})
    public void onClick(View view){
        // Dismissing first closes the dialog before any permission prompt appears.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_no_mark:
                //去水印
                final DownloadItem item = downloadItem;
                // Kept here too: the answer may come after the dismissed dialog has left its activity.
                final Activity activity = (Activity) getContext();
                // With no item set, a no-mark tap only dismisses. The local copy means the
                // callback posts the item held at tap time, even if updateVideo runs later.
                if(item != null){
                    //请求存储权限，授权后发送事件
                    PermissionUtil.requestPermission(activity, PermissionUtil.PERMISSION_STORAGE, new PermissionUtil.PermissionListener() {
                        @Override
                        public void onGranted() {
                            EventUtil.post(9005, item);
                            if(closeActivity){
                                //关闭当前界面，并使用淡出动画
                                activity.finish();
                                // Called right after finish so that the closing screen fades out
                                // and the screen it reveals gets no enter animation.
                                activity.overridePendingTransition(0, android.R.anim.fade_out);
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
                break;
            case R.id.tv_cancel:
                //取消
                break;
        }
    }
}
