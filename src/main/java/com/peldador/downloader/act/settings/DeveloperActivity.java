/*
 * Developer settings screen with three parts. A switch mirrors the static
 * AnalyticsUtil.FORCE_LOG_MODE flag. A row shows and edits a custom country code stored under
 * "country_custom_key", and another opens the remote config viewer. initView syncs the views with
 * the current state; onClick handles back, the log row, the remote-config row and the country
 * dialog, whose save and cancel handling lives in the listener classes it is given.
 */
package com.peldador.downloader.act.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import common.DebugLog;

import butterknife.Bind;
import butterknife.OnClick;

import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.dialog.CustomDialog;
import com.peldador.downloader.widget.settings.SettingsItemView;
import com.tools.utils.SPUtils;

import developer.CancelCountryListener;
import developer.IsoCodeTransformation;
import developer.SaveCountryListener;
import developer.ShowKeyboardTask;

public class DeveloperActivity extends SBaseActivity {

    @Bind(R.id.tv_title)
    public TextView title;
    @Bind(R.id.siv_open_log)
    public SettingsItemView siv_open_log;
    @Bind(R.id.siv_set_mcc)
    public SettingsItemView siv_set_mcc;

    /**
     * Set when the country dialog is created; while it is non-null, the country row does nothing
     * until something sets it back to null.
     */
    public CustomDialog customDialog = null;

    @Override
    public void initView(View view) {
        title.setText("Developer Mode");

        // The switch starts from the current flag, and its listener writes each change back to
        // that static field; the flag is not stored in preferences here.
        siv_open_log.changeSelectStatus(AnalyticsUtil.FORCE_LOG_MODE);
        siv_open_log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.d("force log mode onCheckedChanged===" + isChecked);
                AnalyticsUtil.FORCE_LOG_MODE = isChecked;
            }
        });

        // Shows the stored country code, or an empty description when none is saved.
        siv_set_mcc.setDescTxt(SPUtils.getString("country_custom_key", ""));
    }

    @Override
    public void onEvent(EventInfo info) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_developer;
    }

    @OnClick({R.id.iv_back, R.id.siv_open_log, R.id.siv_set_mcc, R.id.siv_set_remote_config})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.siv_open_log:
                // Tapping the whole row inverts the switch's current checked state.
                siv_open_log.changeSelectStatus(siv_open_log.isChecked()?false:true);
                break;
            case R.id.siv_set_remote_config:
                startActivity(new Intent(this, RemoteConfigActivity.class));
                break;
            case R.id.siv_set_mcc:
                // Only one country dialog at a time
                if (customDialog != null) {
                    return;
                }
                final EditText editText = new EditText(this);
                editText.setHint("Please input country iso code");
                // Prefilled with the saved code, so editing starts from the current value.
                editText.setText(SPUtils.getString("country_custom_key", ""));
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFocusable(true);
                // The typed text is displayed through IsoCodeTransformation instead of as entered.
                editText.setTransformationMethod(new IsoCodeTransformation(this));

                customDialog = new CustomDialog.Builder(this)
                        .setView(editText)
                        .setCancelable(false)
                        .setNegativeButton(R.string.b_cancel, new CancelCountryListener(this))
                        .setPositiveButton(R.string.b_save, new SaveCountryListener(this, editText))
                        .create();

                customDialog.show();
                // The keyboard task is posted 100 ms after show(), so it runs after the dialog's
                // own display work on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowKeyboardTask(this, editText), 100);
                break;
        }
    }
}
