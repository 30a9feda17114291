/*
 * Base activity for the app's screens. onCreate is final and fixes the setup order: exit if
 * AppHolder has no config, register on the default EventBus, set the subclass layout, bind views,
 * call initView, then colour the status area and choose light or dark system bars from the
 * background's luminance. onDestroy undoes the registration and drops download tasks and
 * permission callbacks tied to this instance. Permission results go through PermissionManager's
 * shared callback list under a lock on the manager. A static counter tracks resumed activities,
 * and PraiseDialogTask builds the star-rating dialog when run.
 */
package com.peldador.downloader.base;

import permission.PermissionCallback;
import permission.PermissionManager;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.ColorResUtil;
import common.DebugLog;
import helper.StatusBarUtil;

import butterknife.ButterKnife;

import com.hot.downloader.DownloadManager;
import com.peldador.downloader.act.settings.SettingsActivity;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.ChangeLanguageUtil;
import com.peldador.downloader.util.ChannelUtil;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.tools.utils.SPUtils;

import de.greenrobot.event.EventBus;

import download.DownloadTask;

import core.AppHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SBaseActivity extends FragmentActivity {

    /**
     * Shared by all subclasses: onResume adds one and onPause subtracts one, so it counts
     * SBaseActivity instances that are between resume and pause.
     */
    public static int resumedCount = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // From API 24 the locale is applied by wrapping the base context; earlier versions call
        // updateLanguage on the given context and attach that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ChangeLanguageUtil.wrapContext(newBase));
        } else {
            ChangeLanguageUtil.updateLanguage(newBase);
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Subclasses may override this; onCreate uses it both to paint the status area and to choose
     * light or dark bar icons.
     */
    public int getBackgroundColor() {
        return ColorResUtil.getColor(R.color.base_background);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager.getFragments() != null) {
                for (Fragment fragment : fragmentManager.getFragments()) {
                    if (fragment instanceof SBaseFragment) {
                        if (!fragment.isHidden()) {
                            SBaseFragment sFragment = (SBaseFragment) fragment;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Layout set as the content view in onCreate, before binding.
     */
    public abstract int getLayoutId();

    /**
     * Called once from onCreate after ButterKnife binding, with the window's root decor view, so
     * bound fields are ready.
     */
    public abstract void initView(View rootView);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Nothing is written into outState, including the framework's own view and fragment state.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a loaded config the process ends before any registration or layout work.
        if (AppHolder.getInstance().config == null) {
            System.exit(0);
            return;
        }
        // Registered before the layout and initView, and unregistered in onDestroy.
        EventBus.getDefault().register(SBaseActivity.this);

        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(getWindow().getDecorView().getRootView());

        int backgroundColor = getBackgroundColor();

        ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
        View rootView = contentViewGroup.getChildAt(0);
        // Looks up the platform's status_bar_height dimension so content can be pushed below a
        // see-through status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        // A CoordinatorLayout root draws its own status bar background; any other root is padded
        // down by the status bar height, and the content frame takes the background colour
        // instead.
        if (rootView != null && rootView instanceof CoordinatorLayout) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            coordinatorLayout.setStatusBarBackgroundColor(StatusBarUtil.blendColor(backgroundColor, android.graphics.Color.TRANSPARENT));
        } else {
            contentViewGroup.setPadding(0, statusBarHeight, 0, 0);
            contentViewGroup.setBackgroundColor(StatusBarUtil.blendColor(backgroundColor, android.graphics.Color.TRANSPARENT));
        }
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // Content is laid out behind the status bar, which is why the padding or coordinator
        // background above is needed.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        final int api = android.os.Build.VERSION.SDK_INT;
        // Luminance runs from 0 to 1; below 0.5 the background counts as dark and the bars get
        // light icons, so black (0) is dark and white (1) is light.
        final boolean isDark = ColorUtils.calculateLuminance(getBackgroundColor()) < 0.5;
        if (isDark) {
            StatusBarUtil.setLightStatusBar(SBaseActivity.this, false);
            StatusBarUtil.setLightNavigationBar(SBaseActivity.this, false);
            // On API 23 and up this call replaces the whole flag set from above, leaving
            // layout-fullscreen and, for light backgrounds, the light-status-bar flag.
            if (api >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            StatusBarUtil.setLightStatusBar(SBaseActivity.this, true);
            StatusBarUtil.setLightNavigationBar(SBaseActivity.this, true);
            if (api >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(SBaseActivity.this);
        // Only runs when a DownloadManager instance exists; tasks whose tag equals this activity's
        // hashCode string are removed from both ID maps and the task list.
        if (DownloadManager.instance != null) {
            // drop the download tasks tagged with this activity
            DownloadManager manager = DownloadManager.getInstance();
            String tag = String.valueOf(hashCode());
            if (tag != null) {
                // Matching IDs are gathered first and removed afterwards, so each key set isn't
                // changed while it is being iterated.
                List<Integer> intIds = new ArrayList<>();
                for (Integer id : manager.tasksByIntId.keySet()) {
                    DownloadTask task = manager.tasksByIntId.get(id);
                    if (task != null && tag.equals(task.getTag())) {
                        intIds.add(id);
                    }
                }
                for (Integer id : intIds) {
                    manager.tasksByIntId.remove(id);
                }
                List<Long> longIds = new ArrayList<>();
                for (Long id : manager.tasksByLongId.keySet()) {
                    DownloadTask task = manager.tasksByLongId.get(id);
                    if (task != null && tag.equals(task.getTag())) {
                        longIds.add(id);
                    }
                }
                for (Long id : longIds) {
                    manager.tasksByLongId.remove(id);
                }
                List<DownloadTask> taggedTasks = new ArrayList<>();
                for (DownloadTask task : manager.tasks) {
                    if (task != null && tag.equals(task.getTag())) {
                        taggedTasks.add(task);
                    }
                }
                manager.tasks.removeAll(taggedTasks);
            }
        }
        // Locks the same manager that onRequestPermissionsResult holds, so removal can't
        // interleave with result dispatch.
        PermissionManager permitter = PermissionManager.getInstance();
        // Clears the pending permission callbacks that this activity registered; other activities keep theirs.
        synchronized (permitter) {
            for (Iterator<PermissionCallback> iterator = permitter.callbacks.iterator(); iterator.hasNext(); ) {
                if (iterator.next().activity() == this) iterator.remove();
            }
        }
    }

    /**
     * Empty main-thread handler that subclasses may override to take EventInfo on the UI thread.
     */
    public void onEventMainThread(EventInfo info) {
    }

    /**
     * Every subclass must handle EventInfo posts from the default bus, delivered on the posting
     * thread.
     */
    public abstract void onEvent(EventInfo info);

    @Override
    public void onPause() {
        super.onPause();
        resumedCount--;
    }

    /**
     * Builds and shows the five-star rating dialog when run, unless the activity is finishing. A
     * caller may set dialogTitle beforehand, and run clears it afterwards either way. Tapping star
     * i (0 for the first) fills stars 0 to i, swaps the header image and stores i in
     * selectedRating, which the OK button reads.
     */
    public class PraiseDialogTask implements Runnable {
        public String dialogTitle;
        public int selectedRating;


        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            if (!isFinishing()) {
                // Stores this key's value and logs the impression before the dialog is built.
                SPUtils.put("5_star_version_v2", 59);
                AnalyticsUtil.logEvent("praise_dialog", "praise_pv");
                View guideView = ColorResUtil.inflate(R.layout.dialog_guide_5_star);
                TextView tvTitle = (TextView) guideView.findViewById(R.id.tv_custom_title);
                final TextView tvOK = (TextView) guideView.findViewById(R.id.star_ok_btn);
                final ImageView headerIcon = (ImageView) guideView.findViewById(R.id.iv_custom_icon);
                // OK stays disabled until a star is tapped, so selectedRating is always set by a
                // tap in this dialog before OK runs.
                tvOK.setEnabled(false);

                final ImageView star1 = (ImageView) guideView.findViewById(R.id.iv_star_1);
                final ImageView star2 = (ImageView) guideView.findViewById(R.id.iv_star_2);
                final ImageView star3 = (ImageView) guideView.findViewById(R.id.iv_star_3);
                final ImageView star4 = (ImageView) guideView.findViewById(R.id.iv_star_4);
                final ImageView star5 = (ImageView) guideView.findViewById(R.id.iv_star_5);

                final List<ImageView> starList = new ArrayList<>();
                starList.add(star1);
                starList.add(star2);
                starList.add(star3);
                starList.add(star4);
                starList.add(star5);

                // Pulses the fifth star between 90% and 110% size each second until the dismiss
                // listener cancels it.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(star5,
                        PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.1f, 0.9f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.1f, 0.9f));
                animator.setRepeatMode(ObjectAnimator.INFINITE);
                animator.setDuration(1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.start();

                // An empty title keeps the layout's own text.
                if (!TextUtils.isEmpty(dialogTitle)) {
                    tvTitle.setText(dialogTitle);
                }

                // Hides CustomDialog's button row, adds its close icon and disables cancel;
                // dismissing stops the pulse, logs the close and sets has_5_star.
                final CustomDialog dialog = new CustomDialog.Builder(SBaseActivity.this)
                        .setView(guideView)
                        .setButtonContainerVisible(View.GONE)
                        .setMargin(ColorResUtil.getResources().getDimensionPixelOffset(R.dimen.dp_30))
                        .setCloseIcon()
                        .setCancelable(false)
                        .setDismissListener(new CustomDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                animator.cancel();
                                AnalyticsUtil.logEvent("praise_dialog", "praise_close");
                                SPUtils.put("has_5_star", true);
                            }
                        })
                        .create();
                dialog.show();
                for (int i = 0; i < starList.size(); i++) {
                    // Captured per star so each listener knows its 0-based position.
                    final int rating = i;
                    final ImageView starView = starList.get(i);
                    starView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvOK.setEnabled(true);
                            for (int j = 0; j < starList.size(); j++) {
                                // Fills every star up to and including the tapped one: tapping the
                                // third (rating 2) colours stars 0 to 2 orange and 3 to 4 white.
                                if (j <= rating) {
                                    starList.get(j).setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_guide_5_star_orange_c));
                                } else {
                                    starList.get(j).setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_guide_5_star_white_c));
                                }
                            }
                            // Ratings 0 and 1 share the lowest header image; 2, 3 and 4 each have
                            // their own.
                            if (rating < 2) {
                                headerIcon.setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_5_star_1_b));
                            } else if (rating == 2){
                                headerIcon.setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_5_star_3_b));

                            } else if (rating == 3){
                                headerIcon.setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_5_star_4_b));

                            } else if (rating == 4){
                                headerIcon.setImageDrawable(ColorResUtil.getDrawable(R.drawable.dialog_5_star_5_b));
                            }
                            selectedRating = rating;
                        }
                    });
                }
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedRating is 0-based, so the first four stars (0 to 3) open the
                        // feedback email and only the fifth (4) opens the store rating flow.
                        if (selectedRating <= 3) {
                            SettingsActivity.sendFeedbackEmail(getOuterActivity(),"","");
                        } else {
                            ChannelUtil.rateUs(getOuterActivity());
                        }
                        // forceDismiss runs the dismiss listener, which writes the "has_5_star" flag.
                        dialog.forceDismiss();
                    }
                });
            }
            // The reset also runs when the activity is finishing, so a title applies to one run
            // only.
            dialogTitle = "";

        }

        /**
         * Gives the inner listeners the enclosing activity, since their own this is the listener.
         */
        final SBaseActivity getOuterActivity() {
            return SBaseActivity.this;
        }


    }

    /**
     * One task per activity instance, reused on every run.
     */
    public PraiseDialogTask praiseTask = new PraiseDialogTask();

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager permitter = PermissionManager.getInstance();
        synchronized (permitter) {
            // Only indices present in both arrays are used: with 3 permissions and 2 results,
            // count is 2 and the third permission is neither reported nor cleared from
            // pendingPermissions.
            int count = permissions.length;
            if (grantResults.length < count) {
                count = grantResults.length;
            }

            // pass result to pending callback
            for (Iterator<PermissionCallback> iterator = permitter.callbacks.iterator();
                 iterator.hasNext();) {

                // Each callback is offered the results in order; the first one it reports as
                // handled removes it and ends its loop, so a callback is consumed by at most one
                // result.
                PermissionCallback callback = iterator.next();
                for (int i = 0; i < count; i++) {
                    boolean handled = false;
                    if (callback != null) {
                        String permission = permissions[i];
                        int result = grantResults[i];
                        synchronized (callback) {
                            // Granted is passed to handlePermission as 1 and any other result as
                            // 2.
                            if (result == PackageManager.PERMISSION_GRANTED) {
                                handled = callback.handlePermission(permission, 1);
                            } else {
                                handled = callback.handlePermission(permission, 2);
                            }
                        }
                    }
                    // empty callbacks are dropped as well
                    if (callback == null || handled) {
                        iterator.remove();
                        break;
                    }
                }
            }

            // Clears the reported permissions from the pending set whether or not any callback
            // handled them.
            for (int i = 0; i < count; i++) {
                permitter.pendingPermissions.remove(permissions[i]);
            }

        }

        // The framework call runs after the manager lock is released.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        resumedCount++;

    }
}
