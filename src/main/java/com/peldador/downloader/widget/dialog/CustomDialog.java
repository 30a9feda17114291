package com.peldador.downloader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldador.downloader.sing.downloader.forsmule.R;

import display.DensityUtil;

/**
 * The app's alert dialog: optional title, message, content view and two buttons. dismiss() closes
 * only a cancelable dialog, forceDismiss() always closes, and the dismiss listener runs on every
 * close.
 */
public class CustomDialog extends Dialog {

    /** Button callback. */
    public interface OnDialogClickListener {
        void onClick(CustomDialog dialog);
    }

    /** Runs whenever the dialog closes. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public View contentView;
    public boolean cancelable = true;
    public int margin;
    public OnDismissListener dismissListener;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public View getContentView() {
        return contentView;
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        super.show();
        // The window spans the screen width less the margin on each side.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(DensityUtil.getScreenWidth() - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Closes the dialog only when it is cancelable (back key and outside taps come here too).
     */
    @Override
    public void dismiss() {
        if (cancelable) {
            forceDismiss();
        }
    }

    /**
     * Closes the dialog whether or not it is cancelable.
     */
    public void forceDismiss() {
        if (isShowing()) {
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Builds a CustomDialog; every setter returns the builder.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public View view;
        public int positiveText;
        public OnDialogClickListener positiveListener;
        public int negativeText;
        public OnDialogClickListener negativeListener;
        public int buttonContainerVisibility = View.VISIBLE;
        public int margin = DensityUtil.dp2px(30f);
        public boolean closeIcon;
        public boolean cancelable = true;
        public OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        public Builder setMessage(int resId) {
            message = context.getString(resId);
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int textId, OnDialogClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnDialogClickListener listener) {
            negativeText = textId;
            negativeListener = listener;
            return this;
        }

        public Builder setButtonContainerVisible(int visibility) {
            buttonContainerVisibility = visibility;
            return this;
        }

        /** Horizontal margin of the dialog on each side, in pixels. */
        public Builder setMargin(int px) {
            margin = px;
            return this;
        }

        /** Shows a close icon that closes the dialog even when it is not cancelable. */
        public Builder setCloseIcon() {
            closeIcon = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            dialog.contentView = root;
            dialog.margin = margin;
            dialog.dismissListener = dismissListener;
            dialog.setCancelable(cancelable);
            setText(root, R.id.tv_dialog_title, title);
            setText(root, R.id.tv_dialog_msg, message);
            if (view != null) {
                ((ViewGroup) root.findViewById(R.id.fl_dialog_content)).addView(view);
            }
            root.findViewById(R.id.ll_dialog_buttons).setVisibility(buttonContainerVisibility);
            setButton(dialog, root.findViewById(R.id.tv_dialog_positive), positiveText, positiveListener);
            setButton(dialog, root.findViewById(R.id.tv_dialog_negative), negativeText, negativeListener);
            if (closeIcon) {
                View close = root.findViewById(R.id.iv_dialog_close);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.forceDismiss();
                    }
                });
            }
            dialog.setContentView(root);
            return dialog;
        }

        private static void setText(View root, int id, CharSequence text) {
            if (text != null) {
                TextView textView = root.findViewById(id);
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        private static void setButton(final CustomDialog dialog, View button, int textId, final OnDialogClickListener listener) {
            if (listener == null) {
                return;
            }
            ((TextView) button).setText(textId);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog);
                }
            });
        }
    }
}
