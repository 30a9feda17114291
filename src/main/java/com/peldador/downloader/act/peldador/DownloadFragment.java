/*
 * Runs the download screen: the user types or pastes a link, and the download button hands it,
 * with this fragment, to a DownloadPermissionListener behind a storage permission request.
 * Download progress and results come back through onEvent as numbered events that update the task
 * view, clear the input and may offer an interstitial. initView can place a medium-rectangle
 * banner, limited to two shows per three-minute window through a JSON record stored by SPUtils
 * under ad_home_show_time_ext. Teardown is ordered: onDestroyView detaches the task view's
 * listener before the views are unbound, and onDestroy releases the parser, the banner and pending
 * main-handler work.
 */
package com.peldador.downloader.act.peldador;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.ClipboardUtil;
import common.DebugLog;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadManager;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.peldador.view.DownloadTaskView;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.base.SBaseFragment;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.EventUtil;
import com.peldador.downloader.util.PermissionUtil;
import com.peldador.downloader.widget.XToast;
import com.peldador.downloader.widget.dialog.AdLoadingDialog;
import com.peldador.downloader.widget.dialog.CheckVideoDialog;
import com.tools.utils.SPUtils;

import adrequest.AdRequestFactory;

import app.download.helper.AdLoadListener;
import app.download.helper.CheckVideoTask;
import app.download.helper.DownloadPermissionListener;

import ads.AdHelper;

import config.AppConfig;

import download.DownloadTask;

import app.video.VideoParser;

public class DownloadFragment extends SBaseFragment {
    public CheckVideoDialog checkVideoDialog = null;
    /**
     * Only reset after a successful download and destroyed in onDestroy; each use checks it for
     * null.
     */
    public VideoParser parser = null;
    @Bind(R.id.ll_download_button)
    public LinearLayout ll_download_button;
    @Bind(R.id.btn_download)
    public LinearLayout btn_download;
    @Bind(R.id.ll_download)
    public LinearLayout ll_download;
    @Bind(R.id.spin_kit)
    public SpinKitView spin_kit;
    @Bind(R.id.fl_web_container)
    public FrameLayout fl_web_container;
    @Bind(R.id.et_url)
    public EditText et_facebook_url;
    @Bind(R.id.download_task_view)
    public DownloadTaskView download_task_view;
    @Bind(R.id.fl_ad_container)
    public FrameLayout fl_ad_container;
    /**
     * Created only when initView decides to show the home ad; onDestroy destroys it and sets it
     * back to null.
     */
    public AdView bannerAd = null;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void initView(View view) {
        // The hint text and whether a banner appears both come from AppConfig flags read once,
        // when the view is set up.
        if (AppConfig.getInstance().getBoolean("update_edit_hint")) {
            et_facebook_url.setHint(R.string.edit_view_hint);
        } else {
            et_facebook_url.setHint("Enter an Peldador URL");
        }
        if (AppConfig.getInstance().getBoolean("home_ad_switch")){
            int num = 0;
                    long timeStamp = 0;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Reads when the last counted show happened. With no record, or one that fails
                    // to parse, timeStamp stays 0, so the age check below is always true and the
                    // key is cleared. Example: now = 1,000,000 ms, 1,000,000 − 0 = 1,000,000 >
                    // 180,000.
                    try {
                        String jsonString = SPUtils.getString("ad_home_show_time_ext");
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject = JSON.parseObject(jsonString);
                            timeStamp = jsonObject.getLong("timeStamp");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset the show counter once the last home ad is more than three minutes old
                    boolean isExceed = (currentTimeMillis - timeStamp) > (1000 * 60 * 3);
                    if (isExceed) {
                        SPUtils.clear("ad_home_show_time_ext");
                    }

                    boolean isOftenShow = false;

                    // A record whose num is 2 or more blocks the ad. Example: last show at time T
                    // with num 2; at T+60 s the record survives and no ad loads; at T+200 s it was
                    // cleared above, so num restarts at 1 and the ad loads.
                    try {
                        String jsonString = SPUtils.getString("ad_home_show_time_ext");
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject = JSON.parseObject(jsonString);

                            long timeStamp1 = jsonObject.getLong("timeStamp");
                            int showCount = jsonObject.getIntValue("num");
                            Long maxShowNum = 2L;
                            isOftenShow = showCount >= maxShowNum;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rewrites the record with the current time on every show, so the three-minute
                    // window restarts at each show rather than at the first one.
                    if (!isOftenShow) {
                        String jsonString = SPUtils.getString("ad_home_show_time_ext");
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject = JSON.parseObject(jsonString);
                            if (jsonObject != null) {
                                 num = jsonObject.getIntValue("num");
                                num += 1;
                            } else {
                                num = 1;
                            }
                        } else {
                            num = 1;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("value", "");
                        jsonObject.put("timeStamp", System.currentTimeMillis());
                        jsonObject.put("num", num);
                        String json = JSON.toJSONString(jsonObject);
                        SPUtils.put("ad_home_show_time_ext",json);
                        DebugLog.e("saveCache %s value === %s", "ad_home_show_time", json);
                        // The banner is added to fl_ad_container before it loads; AdLoadListener
                        // receives this fragment for the load callbacks.
                        bannerAd = new AdView(getContext());
                        bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        bannerAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        fl_ad_container.addView(bannerAd);
                        AdRequest adRequest = AdRequestFactory.create();
                        bannerAd.loadAd(adRequest);
                        bannerAd.setAdListener(new AdLoadListener(this));
                    }
        }


    }


    /**
     * A null token removes every pending callback and message on the application-wide main
     * handler, not only those this fragment posted, such as the CheckVideoTask from event 9004.
     */
    public void clearHandlerCallbacks() {
        AppApplication.mainHandler.removeCallbacksAndMessages(null);
    }


    public String extractUrl(String text) {
        String url = "";
        try {
            url = text.substring(text.indexOf("https://"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Compares targetUrl with the url of each DownloadItem parsed from extraJson in the host
     * HomeActivity's my-files list. Any exception, such as a host that is not a HomeActivity or an
     * entry that fails to parse, ends the scan and returns false.
     */
    public boolean isAlreadyDownloaded(String targetUrl) {
        try {
            for (DownloadBean downloadBean : ((HomeActivity) getActivity()).myFilesFragment.downloads) {
                // 已经通过 JSON 格式存入  DownloadItem 对象，读的时候需要存储对象去读
                DownloadItem downloadItem = JSON.parseObject(downloadBean.extraJson, DownloadItem.class);
                if (downloadItem.url.equals(targetUrl)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Does nothing unless AdHelper already holds an interstitial; when it does, the interstitial
     * appears only after the loading dialog is dismissed.
     */
    public final void showAdLoadingDialog() {
        if (AdHelper.interstitialAd != null) {
            AdLoadingDialog adDialog = new AdLoadingDialog();
            adDialog.setDismissListener(new AdLoadingDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AdHelper.showInterstitial(getActivity());
                }
            });
            adDialog.show(getContext(), "AdLoadingDialog");
        }
    }

    @OnClick({R.id.btn_download, R.id.btn_parse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The field text is read at tap time and passed on as it is, with no trimming or
                // link extraction.
                String url = et_facebook_url.getText().toString();
                // Request storage permission before starting the download
                PermissionUtil.requestPermission(getActivity(), PermissionUtil.PERMISSION_STORAGE, new DownloadPermissionListener(this, url));
                break;
            case R.id.btn_parse:
                // Paste only fills an empty field from a non-empty clipboard, so text the user
                // already typed is never replaced.
                if (TextUtils.isEmpty(et_facebook_url.getText().toString()) && !TextUtils.isEmpty(ClipboardUtil.getClipText())) {
                    et_facebook_url.setText(extractUrl(ClipboardUtil.getClipText()));
                    // Moves the cursor to the end only when extraction found a link.
                    if (et_facebook_url.getText().toString().length() > 0) {
                        et_facebook_url.setSelection(et_facebook_url.getText().toString().length());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        switch (eventInfo.getId()) {
            case 9004:
                // Acts on 9004 only while HomeActivity is the top activity of the front task,
                // posting the check to the main handler; otherwise the item is dropped.
                ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
                String name = cinfo.topActivity.getClassName();
                if (name.equals(HomeActivity.class.getName())) {
                    DownloadItem downloadItem = (DownloadItem) eventInfo.getObj();
                    AppApplication.mainHandler.post(new CheckVideoTask(this, downloadItem));
                }
                break;
            case 9001://下载成功
                // After success, the task view is hidden, 9002 is posted, and the input and
                // clipboard are emptied so the next paste starts fresh. The parser is then reset
                // before the interstitial is offered.
                download_task_view.setVisibility(View.GONE);
                XToast.showToast(R.string.download_success);
                EventUtil.post(9002);
                et_facebook_url.setText("");
                ClipboardUtil.clear();
                if (parser != null) {
                    parser.reset();
                }
                showAdLoadingDialog();
                AnalyticsUtil.logEvent("download_success");

                break;
            case 9005:
                // Binds the item only while the view is still bound and the payload is a
                // DownloadItem; the interstitial is offered either way.
                if (download_task_view != null && eventInfo.getObj() instanceof DownloadItem) {
                    DownloadItem downloadItem = (DownloadItem) eventInfo.getObj();
                    download_task_view.bindItem(downloadItem, true);
                }
                showAdLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a page view each time the fragment becomes visible to the user; becoming hidden
        // logs nothing.
        if (isVisibleToUser) {
            AnalyticsUtil.logEvent("download_pv");

        }
    }


    @Override
    public void onDestroyView() {
        // Before super's unbind nulls the bound views, while the task view is still there.
        if (download_task_view != null) {
            DownloadManager downloadManager = DownloadManager.getInstance();
            DownloadTask downloadTask = download_task_view.downloadListener;
            // Unregister the task view's listener from the download manager
            synchronized (DownloadManager.class) {
                downloadManager.listeners.remove(downloadTask);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases what outlives the view: the parser, the banner (nulled so a later call cannot
        // destroy it again) and all pending main-handler work.
        super.onDestroy();
        if (parser != null) {
            parser.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        clearHandlerCallbacks();

    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
