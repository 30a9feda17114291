/*
 * Sets up the app's shared context and language, and, only in the main process, analytics, a
 * floating window manager, foreground tracking, ads and the download engine. attachBaseContext
 * runs first and stores a language-adjusted context in AppHolder. onCreate then replaces it with
 * the application itself and, in the main process, schedules a delayed start task and hands
 * download setup to the shared executor. Other classes read the static executor, the main-thread
 * handler, the foreground flag and the consent holder.
 */
package com.peldador.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import common.DebugLog;

import com.google.android.ump.ConsentInformation;
import com.hot.downloader.DownloadConfig;
import com.hot.downloader.DownloadInitializer;
import com.peldador.downloader.ad.AppOpenManager;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.util.AppFrontBackHelper;
import com.peldador.downloader.util.ChangeLanguageUtil;
import com.peldador.downloader.util.CommonUtil;

import f5.FloatConfig;
import f5.FloatManager;

import i4.M3U8PreferenceHelper;

import j4.DelayedStartTask;

import config.AppConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import language.LanguageUtil;

import t3.DownloadDirs;

import t4.LocaleChangeReceiver;

import core.AppHolder;

/**
 * Application class.
 */
public class AppApplication extends MultiDexApplication {

    /**
     * Shared cached thread pool. Here it runs the download directory setup off the main thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Handler on the main looper, used to post delayed work such as the start task here and the
     * dialog tasks in HomeActivity.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 前后台应用切换状态
     */
    public static boolean isAppInForeground = true;

    /**
     * 谷歌用户协议信息收集和初始化管理
     */
    public static ConsentInformation consentInformation = null;

    /**
     * Returns whatever context AppHolder holds: the language-wrapped base context until onCreate
     * runs, and the application itself after that.
     */
    public static Context getAppContext() {
        return AppHolder.getInstance().context;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Stored before wrapping so AppHolder already has a context while ChangeLanguageUtil runs.
        // On API 24 and later it is replaced by the wrapped context; below that the base is
        // updated in place and kept.
        AppHolder.getInstance().context = base;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = ChangeLanguageUtil.wrapContext(base);
            AppHolder.getInstance().context = context;
            super.attachBaseContext(context);
        } else {
            ChangeLanguageUtil.updateLanguage(base);
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().context = this;

        if (CommonUtil.isMainProcess(this)) {
            // Screens need the loaded config (SBaseActivity exits without it).
            AppHolder.getInstance().config = AppConfig.getInstance();
            DebugLog.logLevel = Log.WARN;

            AnalyticsUtil.init(this);

            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(new LocaleChangeReceiver(), filter);

            FloatConfig.Builder builder = new FloatConfig.Builder();
            builder.debugMode = false;
            builder.dragCallback = null;
            builder.enabled = true;
            FloatManager.init(new FloatConfig(builder));

            // Runs DelayedStartTask on the main thread 300 ms later, after onCreate has returned.
            mainHandler.postDelayed(new DelayedStartTask(this), 300);

            AppFrontBackHelper appFrontBackHelper = new AppFrontBackHelper();
            appFrontBackHelper.register(AppApplication.this, new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() {
                    DebugLog.d("AppFrontBackHelper on front");
                    isAppInForeground = true;
                }

                @Override
                public void onBack() {
                    DebugLog.d("AppFrontBackHelper on back");
                    isAppInForeground = false;
                }
            });

            // Creates the save directory from LanguageUtil.getSaveDir(), then configures the
            // downloader with at most 3 concurrent downloads. threadCount is set to 0, so the
            // fallback below turns it into 4. M3U8PreferenceHelper.preferences is assigned only
            // when this task runs, so it may still be unset right after onCreate returns.
            Runnable dirTask = () -> {
                File dir = new File(LanguageUtil.getSaveDir());
                if (!dir.exists()) {
                    //如果不存在，创建
                    dir.mkdirs();
                }
                String dirPath = dir.getAbsolutePath();
                DownloadConfig config = new DownloadConfig();
                config.saveDir = dirPath;
                config.notifyWhenNoNetwork = false;
                config.showMeteredNetwork = false;
                config.maxConcurrentDownload = 3;
                config.threadCount = 0;
                if (dirPath == null) {
                    config.saveDir = DownloadDirs.defaultDir.getAbsolutePath();
                }
                if (config.maxConcurrentDownload == 0) {
                    config.maxConcurrentDownload = 3;
                }
                if (config.threadCount == 0) {
                    config.threadCount = 4;
                }
                DownloadInitializer.init(AppApplication.this, config);
                M3U8PreferenceHelper.preferences = AppApplication.this.getSharedPreferences("M3U8PreferenceHelper", Context.MODE_PRIVATE);
                M3U8PreferenceHelper.preferences.edit().putString("TAG_SAVE_DIR_M3U8", dir.getAbsolutePath()).apply();
            };
            executor.execute(dirTask);
            new AppOpenManager(this);
        } else {
            DebugLog.d("not main process, ignore application init");
        }
    }
}
