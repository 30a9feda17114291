/*
 * Non-cancelable bottom dialog that closes itself one second after its view is set up and reports
 * each dismissal to an optional listener.
 */
package com.peldador.downloader.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peldador.downloader.base.SBaseDialog;
import com.peldador.downloader.sing.downloader.forsmule.R;

public class AdLoadingDialog extends SBaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.layout_adloading;
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        // Posted on the dialog's view, so the 1000 ms timer starts when initView runs and not when
        // the dialog becomes visible.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoadingDialog.this.dismiss();
            }
        }, 1000);
    }

    public OnDismissListener dismissListener;
    @Override
    public void dismiss() {
        // The listener runs after the base dismissal, on every call, including the timed one.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lpWindow = window.getAttributes();
        // Pinned to the bottom at full width with a 60% dim behind it; the transparent window
        // background leaves only the layout's own drawing visible.
        lpWindow.gravity = Gravity.BOTTOM;
        lpWindow.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lpWindow.dimAmount = 0.6f;
        window.setAttributes(lpWindow);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public AdLoadingDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}
