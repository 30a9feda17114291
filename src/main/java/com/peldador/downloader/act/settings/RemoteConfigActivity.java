/*
 * Debug screen that lists every remote-config key Firebase holds, from both the activated and the
 * default values, as rows that reveal the key's value when tapped. initView reads the parameter
 * handler's caches through its fields to build a map of keys to value objects. It then adds one
 * key row, one hidden value row and a one-pixel divider per entry to ll_remote_config.
 */
package com.peldador.downloader.act.settings;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ColorResUtil;
import display.DensityUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

public class RemoteConfigActivity extends SBaseActivity {

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Bind(R.id.ll_remote_config)
    public LinearLayout ll_remote_config;

    @Override
    public void initView(View view) {
        tv_title.setText("Remote-Config");

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        ConfigGetParameterHandler handler = remoteConfig.parameterHandler;
        // Keys from both the activated and the default values; an activated value wins over a default one
        HashSet<String> keys = new HashSet<>();
        keys.addAll(ConfigGetParameterHandler.getKeysFromCache(handler.activatedConfigs));
        keys.addAll(ConfigGetParameterHandler.getKeysFromCache(handler.defaultConfigs));
        HashMap<String, FirebaseRemoteConfigValueImpl> values = new HashMap<>();
        for (String key : keys) {
            String activatedValue = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigs, key);
            FirebaseRemoteConfigValueImpl value;
            if (activatedValue != null) {
                // For each key present in the activated cache, the handler's listeners are called
                // with the activated configs while this list is built.
                handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigs));
                // Each value object is tagged 2 when built from the activated cache, 1 from the
                // default cache, and 0 with an empty string when neither cache gives a string.
                value = new FirebaseRemoteConfigValueImpl(activatedValue, 2);
            } else {
                String defaultValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigs, key);
                if (defaultValue != null) {
                    value = new FirebaseRemoteConfigValueImpl(defaultValue, 1);
                } else {
                    ConfigGetParameterHandler.logValueMissing(key, "FirebaseRemoteConfigValue");
                    value = new FirebaseRemoteConfigValueImpl("", 0);
                }
            }
            values.put(key, value);
        }

        // HashMap iteration order is unspecified, so rows appear in no particular order and are
        // not sorted by key.
        for(Map.Entry<String, FirebaseRemoteConfigValueImpl> entry : values.entrySet()){
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            title.setText(entry.getKey());
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setBackgroundColor(ColorResUtil.getColor(R.color.global_pressed_color));
            // Key rows are 40 dp tall and use the pressed colour as background, so they stand out
            // from the value text below them.
            layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40.0F)));
            final TextView valueView = new TextView(this);
            valueView.setPadding(0, 20, 0, 20);
            // The shown text comes from remoteConfig.getString for the key, not from the value
            // object in the map; the map only supplies the keys.
            valueView.setText(remoteConfig.getString(entry.getKey()));
            layout.addView(valueView);
            // Values start hidden, so the list shows only keys until a row is tapped.
            valueView.setVisibility(View.GONE);
            ll_remote_config.addView(layout);

            View lineView =new View(this);
            lineView.setBackgroundColor(ColorResUtil.getColor(R.color.base_line_bg));
            // A 1 px divider follows each key and value pair.
            ll_remote_config.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));

            // Tapping a key shows or hides its value
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(valueView.getVisibility() == View.VISIBLE) {
                        valueView.setVisibility(View.GONE);
                    } else {
                        valueView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void onEvent(EventInfo info) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_config;
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
