/*
 * Base dialog fragment: onCreateView applies the window style, inflates the subclass layout, binds
 * views and calls initView, then onStart anchors the window at the bottom, full width, dimmed
 * behind, with a transparent background. Showing and dismissing both go through fragment
 * transactions committed allowing state loss, so they don't throw after the host has saved its
 * state.
 */
package com.peldador.downloader.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.ActivityStateUtil;
import common.DebugLog;

import butterknife.ButterKnife;

import com.peldador.downloader.sing.downloader.forsmule.R;

public abstract class SBaseDialog extends DialogFragment {

    public Context context;
    public View contentView;

    @Override
    public void dismiss() {


        // Nothing to remove when not attached to a manager, so a repeat dismiss call does nothing.
        if (getFragmentManager() == null || !isAdded()) {
            return;
        }


        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a context assigned before creation; otherwise falls back to the host activity.
        if (context == null) {
            context = getActivity();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().getAttributes().windowAnimations = R.style.CustomDialogStyle;
        // requestFeature has to run before the dialog's content view is set, and onCreateView
        // comes before that step.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(getLayoutId(), container, false);
        contentView = rootView;
        // Binding happens before initView so subclasses can use their bound fields there.
        ButterKnife.bind(this, contentView);
        initView(contentView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.39999998f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            // If the first add throws, a second transaction removes this fragment and re-adds it;
            // a second failure is only logged.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                manager.beginTransaction().remove(this).add(this, tag).commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void show(Context context, String tag) {
        // Does nothing for a context ActivityStateUtil doesn't report as alive.
        if (ActivityStateUtil.isAlive(context)) {
            try {
                // The override above commits allowing state loss; a context that is not a
                // FragmentActivity throws, and the catch logs a warning.
                show(((FragmentActivity) context).getSupportFragmentManager(), tag);
            } catch (Exception e) {
                DebugLog.logWarning("context is not a FragmentActivity's child class");
            }
        }
    }
}
