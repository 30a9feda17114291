package com.peldador.downloader.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.peldador.downloader.sing.downloader.forsmule.R;

import display.DensityUtil;

/**
 * A settings row: a title (attribute sivTitle), a description text under it and, with
 * sivShowSwitch, a switch at the end.
 */
public class SettingsItemView extends LinearLayout {

    public final TextView titleView;
    public final TextView descView;
    public final Switch switchView;

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        String title = a.getString(R.styleable.SettingsItemView_sivTitle);
        boolean showSwitch = a.getBoolean(R.styleable.SettingsItemView_sivShowSwitch, false);
        a.recycle();

        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(16);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setTextColor(Color.GRAY);
        descView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        switchView.setVisibility(showSwitch ? VISIBLE : GONE);
        addView(switchView);
    }

    /** Shows the text under the title; an empty text hides that line. */
    public void setDescTxt(String text) {
        descView.setText(text);
        descView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void changeSelectStatus(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
