package com.tool.adx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.DebugLog;
import config.AppConfig;
import model.AdxItem;

/**
 * Vertical list of cross-promotion banners. Its ads come from the "array" of the
 * "adx_dialog_content" config; the screen adds one banner view per ad and fills the view fields.
 * The list may be changed while it is iterated (the screen drops this app itself).
 */
public class AdxListView extends LinearLayout {
    public List<AdxItem> adList = new CopyOnWriteArrayList<>();
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public Button actionButton;

    public AdxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        try {
            adList.addAll(JSON.parseObject(AppConfig.getInstance().getString("adx_dialog_content"))
                    .getJSONArray("array").toJavaList(AdxItem.class));
        } catch (Exception e) {
            DebugLog.d("no adx list");
        }
    }
}
