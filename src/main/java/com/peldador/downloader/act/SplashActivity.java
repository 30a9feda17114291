/*
 * Launch screen that fades in the logo over a duration read from remote config and then opens
 * HomeActivity. navigateToHome is reached from the end of the fade or, after events 300 and 301,
 * from a short 100 ms animation. It acts only while ActivityStateUtil.isAlive holds, and finishes
 * the splash with a fade-out. When the opening-interstitial switch is on and has_5_star is stored,
 * the interstitial is requested during the fade.
 */
package com.peldador.downloader.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ActivityStateUtil;
import common.DebugLog;

import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import ads.AdHelper;

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import config.AppConfig;

/**
 * 启动页
 */

public class SplashActivity extends SBaseActivity {
    public LinearLayout logoLayout;
    public TextView logoText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View rootView) {
        logoLayout = findViewById(R.id.ll_logo);
        logoText = findViewById(R.id.tv_logo);

        AppConfig appConfig = AppConfig.getInstance();
        long duration = 3000;
        long remoteTime = 0;
        // Reads splash_time from the remote config's parameter handler: first the activated value,
        // which also notifies listeners, then the default value; if neither exists, the key is
        // logged as missing. Any exception keeps remoteTime at 0.
        try {
            ConfigGetParameterHandler store = appConfig.remoteConfig.parameterHandler;
            Long activatedValue = ConfigGetParameterHandler.getLongFromCache(store.activatedConfigs, "splash_time");
            if (activatedValue != null) {
                store.callListeners("splash_time", ConfigGetParameterHandler.getConfigsFromCache(store.activatedConfigs));
                remoteTime = activatedValue;
            } else {
                Long defaultValue = ConfigGetParameterHandler.getLongFromCache(store.defaultConfigs, "splash_time");
                if (defaultValue != null) {
                    remoteTime = defaultValue;
                } else {
                    ConfigGetParameterHandler.logValueMissing("splash_time", "Long");
                }
            }
        } catch (Exception e) {
            DebugLog.d("get remote long error");
            DebugLog.logException(e);
        }
        // Only whole seconds from 1 to 9 are used: splash_time 5 gives a 5000 ms fade, while 0 or
        // 12 keeps the 3000 ms default.
        int remoteSeconds = (int) remoteTime;
        if (remoteSeconds > 0 && remoteSeconds < 10) {
            duration = remoteSeconds * 1000;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(logoLayout, "alpha", 0, 1).setDuration(duration);
        animatorSet.play(objectAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                navigateToHome(SplashActivity.this);
            }
        });
        animatorSet.start();

        if (AppConfig.getInstance().getBoolean("open_app_interstitial_switch") && SPUtils.getBoolean("has_5_star")) {
            // 提前请求广告
            AdHelper.loadInterstitial();
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        int id = eventInfo.getId();
        switch (id) {
            // Event 300 is ignored once the activity is finishing; event 301 always starts the
            // short wait.
            case 300:
                if (!isFinishing()) {
                    waitThenNavigate();
                }
                break;
            case 301:
                waitThenNavigate();
                break;
            default:
                break;
        }
    }

    /**
     * 短暂动画结束后跳转首页
     */
    public final void waitThenNavigate() {
        // Animating alpha from 1 to 1 leaves the text unchanged, so this acts as a 100 ms delay
        // before navigateToHome.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(logoText, "alpha", 1, 1).setDuration(100);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                navigateToHome(SplashActivity.this);
            }
        });
        objectAnimator.start();
    }

    public static void navigateToHome(SplashActivity activity) {
        // Starts HomeActivity, finishes the splash and replaces the exit animation with a
        // fade-out. When isAlive reports false, nothing happens.
        if (ActivityStateUtil.isAlive(activity)) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
