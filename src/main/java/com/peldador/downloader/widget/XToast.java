/*
 * Shows short bottom-centred toasts built from a custom layout, with an optional action button,
 * using the application context held by AppHolder. Every showToast overload ends in the
 * three-argument String version. That version cancels the toast still held in currentToast before
 * building a new one, so at most one toast from this class is on screen at a time. Before the view
 * is set, the window parameters inside the new Toast are reached by reflection through
 * getFieldValue and changed. If that lookup throws, the toast is still shown with its default
 * parameters.
 */
package com.peldador.downloader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import common.ColorResUtil;
import display.DensityUtil;

import com.peldador.downloader.sing.downloader.forsmule.R;

import java.lang.reflect.Field;

import core.AppHolder;

/**
 * Toast提示框工具类
 */
@SuppressLint("StaticFieldLeak")
public class XToast{

    /**
     * Set only by showToast; keeping the last toast lets the next call cancel it.
     */
    public static Toast currentToast = null;

    public static void showToast(@StringRes int stringRes){
        showToast(ColorResUtil.getString(stringRes));
    }

    public static void showToast(@StringRes int stringRes,View.OnClickListener onClickListener){
        showToast(ColorResUtil.getString(stringRes),null,onClickListener);
    }

    public static void showToast(String message){
        showToast(message,null,null);
    }

    @Deprecated
    public static void showToast(@StringRes int stringRes,@StringRes int actionStringRes,View.OnClickListener onClickListener){
        showToast(ColorResUtil.getString(stringRes),ColorResUtil.getString(actionStringRes),onClickListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void showToast(String message, String actionTitle, View.OnClickListener onClickListener) {
        Context context = AppHolder.getInstance().context;
        // An empty or null message shows nothing and leaves any current toast in place.
        if(context == null || TextUtils.isEmpty(message)){
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = new Toast(context);
        // The offset is 84dp above the bottom edge, converted to pixels for the current density.
        currentToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, DensityUtil.dp2px(84.0F));
        try {
            // 通过反射修改Toast窗口参数
            Object mTNObj = getFieldValue(currentToast, "mTN");
            if (mTNObj != null) {
                Object mParamsObj = getFieldValue(mTNObj, "mParams");
                if (mParamsObj != null && mParamsObj instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParamsObj;
                    // FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
                    params.flags =  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        @SuppressLint("InflateParams") View toastView = ColorResUtil.inflate(R.layout.layout_custom_toast);

        TextView tvMessage = toastView.findViewById(R.id.tv_custom_toast);
        tvMessage.setText(message);

        TextView btnAction = toastView.findViewById(R.id.btn_custom_toast);
        btnAction.setText(actionTitle);
        btnAction.setOnClickListener(onClickListener);

        // With no action title the button is removed from the layout, so only the message shows;
        // its listener is still attached but cannot be reached.
        if(TextUtils.isEmpty(actionTitle)){
            btnAction.setVisibility(View.GONE);
        }else{
            tvMessage.setText(message);
            btnAction.setVisibility(View.VISIBLE);
        }


        currentToast.setView(toastView);
        currentToast.show();
    }

    /**
     * Reads a field declared on the object's own runtime class, not on its superclasses, after
     * making it accessible. A missing name throws NoSuchFieldException instead of returning null.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(obj);
        }
        return null;
    }
}
