/*
 * Turns a JSON message into a prompt dialog about another package, filled from the message's
 * force, close, package, message and icon fields. Both dismiss paths store a per-package flag
 * through SPUtils, and later runs skip the dialog while that flag is set unless force is true.
 * Nothing happens if the context is no longer alive, and exceptions raised while building or
 * showing the dialog are printed and swallowed.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ActivityStateUtil;
import common.ColorResUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.ChannelUtil;
import com.peldador.downloader.util.ImageUtil;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.tools.utils.SPUtils;

public class UpdateDialogTask implements Runnable {

    public final Context context;
    public final String message;

    public UpdateDialogTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        if (ActivityStateUtil.isAlive(context)) {
            try {
                JSONObject jsonObject = JSON.parseObject(message);
                // getBooleanValue gives false for a missing key, so absent force or close fields
                // count as false.
                final boolean force = jsonObject.getBooleanValue("force");
                final boolean close = jsonObject.getBooleanValue("close");
                final String packageName = jsonObject.getString("package");
                final String msg = jsonObject.getString("message");
                String icon = jsonObject.getString("icon");
                // A missing or empty package makes the run do nothing, since both the close key
                // and the rate target depend on it.
                if (!TextUtils.isEmpty(packageName)) {
                    // For package "a.b" the key is "new_app_close_a.b", so each package keeps its
                    // own closed flag.
                    final String closeKey = "new_app_close_" + packageName;
                    boolean isClosed = SPUtils.getBoolean(closeKey);
                    // Closed and not forced returns here; forced shows the dialog even after an
                    // earlier close; never closed always shows it.
                    if (isClosed && !force) {
                        return;
                    }
                    View dialogView = ColorResUtil.inflate(R.layout.dialog_update_version_view);
                    TextView msgText = dialogView.findViewById(R.id.tv_dialog_message);
                    ImageView iconImag = dialogView.findViewById(R.id.iv_dialog_icon);
                    // An empty message or icon leaves the layout's own text or image in place.
                    if (!TextUtils.isEmpty(msg)) {
                        msgText.setText(msg);
                    }
                    if (!TextUtils.isEmpty(icon)) {
                        ImageUtil.loadUrl(iconImag, icon);
                    }

                    // Built with setCancelable(false); the OK button and the close icon are the
                    // two handlers here that dismiss it, and both set closeKey.
                    final CustomDialog dialog = new CustomDialog.Builder(context)
                            .setView(dialogView)
                            .setPositiveButton(R.string.b_ok, new CustomDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(CustomDialog dialog) {
                                    dialog.forceDismiss();
                                    // The flag is stored before the rate-us call, so it is kept
                                    // even when the context is no longer alive.
                                    SPUtils.put(closeKey, Boolean.TRUE);
                                    if (ActivityStateUtil.isAlive(context)) {
                                        ChannelUtil.rateUs(context, packageName);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create();
                    dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.forceDismiss();
                            SPUtils.put(closeKey, Boolean.TRUE);
                            // With close set, the context must be an Activity; the cast runs at
                            // click time, outside this method's try block.
                            if (close) {
                                ((Activity) context).finish();
                            }
                        }
                    });
                    dialog.show();
                }
            } catch (Exception e) {
                // Failures while parsing or building the dialog end here and are only printed; the
                // click handlers run later and are not covered.
                e.printStackTrace();
            }
        }
    }

}
