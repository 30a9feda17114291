/*
 * Main screen with two pages in a ViewPager, a download page and a my-files list, plus a tab bar
 * and a top icon whose action depends on the page. initView builds the pages, checks remote config
 * for a required upgrade, a promoted app, an ADX dialog and an opening interstitial, and then
 * refreshes ad consent. Shared links reach the download page through handleSharedIntent, which
 * runs on start, on new ACTION_SEND intents and on event 9003. Page changes, back presses and the
 * top icon drive the my-files edit mode.
 */
package com.peldador.downloader.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.ActivityStateUtil;
import b5.AppInfoUtil;
import common.ClipboardUtil;
import common.ColorResUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.hot.downloader.DownloadBean;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.act.settings.HowToUseActivity;
import com.peldador.downloader.act.settings.SettingsActivity;
import com.peldador.downloader.act.peldador.DownloadFragment;
import com.peldador.downloader.act.peldador.HomePageAdapter;
import com.peldador.downloader.act.peldador.myfile.MyFileListFragment;
import com.peldador.downloader.act.peldador.myfile.SelectAllListener;
import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.base.SBaseFragment;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.CheckDoubleClick;
import com.peldador.downloader.util.PermissionUtil;
import com.peldador.downloader.widget.CustomViewPager;
import com.peldador.downloader.widget.dialog.AdLoadingDialog;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.peldador.downloader.widget.dialog.ExitDialog;
import com.tools.utils.SPUtils;

import adrequest.AdRequestFactory;

import tracker.EventTracker;

import j4.ConsentErrorListener;
import j4.ConsentUpdateListener;

import app.download.helper.DownloadPermissionListener;

import n4.CancelEditListener;
import n4.DeleteClickListener;
import n4.ShareClickListener;

import ads.AdHelper;

import p4.AdxDialogTask;

import q4.AdDismissListener;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

import app.update.DismissClickListener;
import app.update.EmptyDismissListener;
import app.update.RateUsClickListener;
import app.update.UpdateDialogTask;

public class HomeActivity extends SBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Position of the download page; the my-files page is TAB_HOME_INDEX + 1.
     */
    public static final int TAB_HOME_INDEX = 0;
    @Bind(R.id.tv_logo)
    public TextView tv_logo;
    @Bind(R.id.iv_status)
    public ImageView iv_status;
    @Bind(R.id.viewpager)
    public CustomViewPager viewpager;

    @Bind(R.id.rl_tab_home)
    public ViewGroup ll_tab_1;
    @Bind(R.id.rl_tab_my_files)
    public ViewGroup ll_tab_2;

    /**
     * pageAdapter.fragments is indexed by pager position in switchTab and onBackPressed.
     */
    public HomePageAdapter pageAdapter;

    public DownloadFragment downloadFragment = null;

    public MyFileListFragment myFilesFragment = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public int getBackgroundColor() {
        return ColorResUtil.getColor(R.color.white);
    }

    @Override
    public void initView(View rootView) {
        // The anonymous list initializer adds the pages in order, so position 0 is
        // downloadFragment and position 1 is myFilesFragment. It also fills both fields that the
        // rest of the class reads.
        pageAdapter = new HomePageAdapter(getSupportFragmentManager(), new ArrayList<SBaseFragment>() {{
            // tab home
            downloadFragment = new DownloadFragment();
            add(downloadFragment);

            // tab my files
            myFilesFragment = new MyFileListFragment();
            add(myFilesFragment);
        }});
        viewpager.setScanScroll(false);
        viewpager.setAdapter(pageAdapter);
        //进到首页先加载myFilesFragment
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(this);

        //默认切换到下载页
        switchTab(TAB_HOME_INDEX);

        AppConfig.getInstance().getBoolean("ad_exit_switch");

        //升级
        boolean needUpdate = false;
        // upgrade_app is a JSON object whose min_version is compared with this build's version
        // code; for example, min_version 25 against code 24 shows the dialog. Unparsable JSON, or
        // a missing min_version that throws while unboxing, is caught and leaves needUpdate false.
        try {
            String versionNew = AppConfig.getInstance().getString("upgrade_app");
            JSONObject json = JSON.parseObject(versionNew);
            int lowestVersion = json.getInteger("min_version");
            if (lowestVersion > AppInfoUtil.getVersionCode()) {
                needUpdate = true;
            }
        } catch (Exception e) {
            needUpdate = false;
            e.printStackTrace();
        }
        if (needUpdate) {
            try {
                boolean force = false;
                String upgradeConfig = AppConfig.getInstance().getString("upgrade_app");
                if (JSON.parseObject(upgradeConfig).getBooleanValue("force")) {
                    force = true;
                }
                View dialogView = ColorResUtil.inflate(R.layout.dialog_update_version_view);
                // With force set, the close icon is hidden. Because setCancelable(false) also
                // blocks cancelling, the dialog is left with its positive button, which uses
                // RateUsClickListener.
                if (force) {
                    View closeView = dialogView.findViewById(R.id.iv_close);
                    closeView.setVisibility(View.GONE);
                }
                final CustomDialog dialog = new CustomDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.b_ok, new RateUsClickListener(HomeActivity.this))
                        .create();
                View closeView = dialogView.findViewById(R.id.iv_close);
                closeView.setOnClickListener(new DismissClickListener(dialog));
                dialog.setDismissListener(new EmptyDismissListener());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //升级其他应用
        String upgradeApp = AppConfig.getInstance().getString("upgrade_new_app");
        // A non-empty upgrade_new_app value is handed to UpdateDialogTask, which runs 2 seconds
        // after the screen is built.
        if (!TextUtils.isEmpty(upgradeApp)) {
            AppApplication.mainHandler.postDelayed(new UpdateDialogTask(this, upgradeApp), 2000);
        }

        //ADX弹框
        boolean adxUpdate = false;
        // If force is true in adx_dialog_content, the dialog is shown on every initView. Otherwise
        // it needs switch to be true and no stored flag under adx_has_show_ plus the version;
        // version "3", for example, reads adx_has_show_3. A missing switch or force value throws
        // on unboxing and disables the dialog.
        try {
            String versionNew = AppConfig.getInstance().getString("adx_dialog_content");
            JSONObject json = JSON.parseObject(versionNew);
            boolean switchOn = json.getBoolean("switch");
            String versionCode = json.getString("version");
            EventTracker.adxVersion = versionCode;
            boolean force = json.getBoolean("force");
            if (force) {
                adxUpdate = true;
            } else {
                boolean isShowedDialog = SPUtils.getBoolean("adx_has_show_" + EventTracker.adxVersion, Boolean.FALSE);
                adxUpdate = (switchOn && !isShowedDialog);
            }
        } catch (Exception e) {
            adxUpdate = false;
        }
        if (adxUpdate) {
            AppApplication.mainHandler.postDelayed(new AdxDialogTask(this), 2000);
        }

        // Shows AdLoadingDialog only when the opening-interstitial switch is on and AdHelper holds
        // an interstitial. AdDismissListener receives its dismissal.
        if (AppConfig.getInstance().getBoolean("open_app_interstitial_switch") && AdHelper.interstitialAd != null) {
            new AdLoadingDialog().setDismissListener(new AdDismissListener(this)).show(this, "AdLoadingDialog");
        }

        //更新谷歌用户协议同意信息
        ConsentRequestParameters params =
                new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(HomeActivity.this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("7252DAF1BF12A7223C6FB341E6DB1F05")
                .build();
        AppApplication.consentInformation = UserMessagingPlatform.getConsentInformation(HomeActivity.this);
        // requestConsentInfoUpdate completes later through ConsentUpdateListener or
        // ConsentErrorListener. So canRequestAds below sees the consent state stored so far, and
        // AdRequestFactory is initialized here only when that state already allows ads.
        AppApplication.consentInformation.requestConsentInfoUpdate(
                HomeActivity.this,
                params,
                new ConsentUpdateListener(this),
                new ConsentErrorListener(this));
        if (AppApplication.consentInformation.canRequestAds()) {
            AdRequestFactory.init(HomeActivity.this);
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        // Event 9002 schedules praiseTask one second later unless has_5_star is already stored.
        // Event 9003 re-checks the launch intent and the clipboard for a link. Other ids are
        // ignored.
        int id = eventInfo.getId();
        switch (id) {
            case 9002:
                //尚未给5星时延迟执行好评任务
                if (!SPUtils.getBoolean("has_5_star")) {
                    AppApplication.mainHandler.postDelayed(praiseTask, 1000);
                }
                break;
            case 9003:
                handleSharedIntent(getIntent());
                break;
        }
    }

    /**
     * 检测剪切板信息，将链接提示下载
     */
    public final void handleSharedIntent(Intent intent) {
        // Calls that come too close together are dropped by CheckDoubleClick, including onStart,
        // onNewIntent and event 9003 arriving together.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        // Clipboard text is the default source; an ACTION_SEND intent with EXTRA_TEXT replaces it.
        String sharedContent = ClipboardUtil.getClipText();

        String action = intent.getAction();
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND)) {
            if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                sharedContent = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }

        if (TextUtils.isEmpty(sharedContent)) return;

        if (pageAdapter != null) {
            if (downloadFragment != null) {
                String url = downloadFragment.extractUrl(sharedContent);
                // Stops when no URL can be extracted, when EventTracker does not support it, or
                // when the download page reports it as already downloaded.
                if (TextUtils.isEmpty(url) || !EventTracker.isSupportedUrl(url) || downloadFragment.isAlreadyDownloaded(url)) {
                    return;
                }
                if (ActivityStateUtil.isAlive(HomeActivity.this)) {
                    switchTab(TAB_HOME_INDEX);
                    // The URL is extracted again from the same text and written into the download
                    // page's input. It is then passed to DownloadPermissionListener with the
                    // storage permission request. If the input view does not exist yet, nothing is
                    // filled in.
                    String pasteUrl = downloadFragment.extractUrl(sharedContent);
                    EditText urlInput = downloadFragment.et_facebook_url;
                    if (urlInput != null) {
                        urlInput.setText(pasteUrl);
                        PermissionUtil.requestPermission(downloadFragment.getActivity(), PermissionUtil.PERMISSION_STORAGE,
                                new DownloadPermissionListener(downloadFragment, pasteUrl));
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_open_starmaker, R.id.fl_setting, R.id.rl_tab_home, R.id.iv_menu, R.id.rl_tab_my_files})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_starmaker:
                // On the download page this icon opens the how-to screen. On my-files it works
                // with edit mode, but only when the list has items.
                if (viewpager.getCurrentItem() == TAB_HOME_INDEX) {
                    //open how to use
                    startActivity(new Intent(this, HowToUseActivity.class));
                } else if (null != myFilesFragment && myFilesFragment.downloads != null
                        && myFilesFragment.downloads.size() > 0) {
                    //切换编辑模式并显示选择栏
                    if (System.currentTimeMillis() - myFilesFragment.lastClickTime >= 1000L) {
                        // A click within 1000 ms of the last accepted one skips the toggle; a tap
                        // 600 ms later, for example, leaves editMode unchanged. Entering edit mode
                        // clears every item's selected flag and refreshes the adapter.
                        myFilesFragment.lastClickTime = System.currentTimeMillis();
                        if (myFilesFragment.editMode) {
                            myFilesFragment.postEventIfVisible();
                        } else {
                            Iterator<DownloadBean> iterator = myFilesFragment.downloads.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().selected = false;
                            }
                            myFilesFragment.editMode = true;
                            myFilesFragment.adapter.notifyDataSetChanged();
                        }
                    }
                    // The selection bars are shown and wired on each click, even when the 1000 ms
                    // gate skipped the toggle. They are found through the fragment's activity. The
                    // select view's tag starts at Boolean.FALSE before it is handed to
                    // SelectAllListener.
                    myFilesFragment.selectBar = (RelativeLayout) myFilesFragment.getActivity()
                            .findViewById(R.id.rl_delete_top_bar);
                    TextView cancelView = (TextView) myFilesFragment.getActivity().findViewById(R.id.tv_cancel_top_bar);
                    TextView selectView = (TextView) myFilesFragment.getActivity().findViewById(R.id.tv_select_top_bar);
                    myFilesFragment.bottomBar = (LinearLayout) myFilesFragment.getActivity()
                            .findViewById(R.id.ll_download_bottom_bar);
                    LinearLayout deleteLayout = (LinearLayout) myFilesFragment.getActivity()
                            .findViewById(R.id.rl_download_bottom_delete);
                    LinearLayout shareLayout = (LinearLayout) myFilesFragment.getActivity()
                            .findViewById(R.id.rl_download_bottom_share);
                    myFilesFragment.selectBar.setVisibility(View.VISIBLE);
                    myFilesFragment.bottomBar.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(new DeleteClickListener(myFilesFragment));
                    shareLayout.setOnClickListener(new ShareClickListener(myFilesFragment));
                    cancelView.setOnClickListener(new CancelEditListener(myFilesFragment));
                    selectView.setTag(Boolean.FALSE);
                    selectView.setOnClickListener(new SelectAllListener(myFilesFragment, selectView));
                }
                break;
            case R.id.fl_setting:
            case R.id.iv_menu:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.rl_tab_home:
                switchTab(TAB_HOME_INDEX);
                break;
            case R.id.rl_tab_my_files:
                switchTab(TAB_HOME_INDEX + 1);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state on both tabs, then selects the requested tab and moves the pager.
     * An index other than 0 or 1 leaves both tabs unselected and the page unchanged.
     */
    public final void switchTab(int index) {
        boolean clickHome = false;
        int currentPosition = viewpager.getCurrentItem();
        if (currentPosition == 1) {
            SBaseFragment fragment = pageAdapter.fragments.get(currentPosition);
            if (fragment instanceof DownloadFragment) {
                clickHome = true;
            }
        }

        ActivityStateUtil.setSelectedState(ll_tab_1, false);
        ActivityStateUtil.setSelectedState(ll_tab_2, false);

        switch (index) {
            case 0:
                ActivityStateUtil.setSelectedState(ll_tab_1, true);
                viewpager.setCurrentItem(0);
                break;
            case 1:
                ActivityStateUtil.setSelectedState(ll_tab_2, true);
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 退出弹框
     */
    @Override
    public void onBackPressed() {
        // On the my-files page, back is forwarded to that fragment's postEventIfVisible and no
        // exit dialog appears. On the download page, ExitDialog is shown instead of finishing
        // directly.
        if (viewpager.getCurrentItem() == 1) {
            pageAdapter.fragments.get(1).postEventIfVisible();
        } else {
            new ExitDialog().show(this, "ExitDialog");
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The top icon switches between a help image on the download page and a delete image on
        // my-files. Leaving my-files while editing calls its postEventIfVisible.
        if (position == TAB_HOME_INDEX) {
            iv_status.setImageResource(R.drawable.ic_qa);

            if (null != myFilesFragment && myFilesFragment.editMode) {
                myFilesFragment.postEventIfVisible();
            }
        } else {
            iv_status.setImageResource(R.drawable.abs_delete_icon);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Only ACTION_SEND intents carrying EXTRA_TEXT are handled here. The new intent is passed
        // directly because getIntent() still returns the launching one.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND)
                && intent.hasExtra(Intent.EXTRA_TEXT)) {
            handleSharedIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted to the decor view so the check runs later on the main thread, not inside onStart
        // itself.
        getWindow().getDecorView().post(() -> handleSharedIntent(getIntent()));
    }
}
