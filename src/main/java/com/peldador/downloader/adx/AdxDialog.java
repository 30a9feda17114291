/*
 * Shows a centred, non-cancelable dialog listing promoted apps read from the remote config entry
 * "adx_dialog_content". initView parses its JSON array into AdxItem objects and hands them to
 * AdxListAdapter, which renders each row and opens the store page for that row's packageName when
 * its button is pressed. Both the close icon and a row's button leave through dismiss, which
 * records in preferences that the dialog was shown for the current adxVersion.
 */
package com.peldador.downloader.adx;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldador.downloader.base.SBaseDialog;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import com.bumptech.glide.Glide;

import tracker.EventTracker;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import ads.AdClickListener;
import model.AdxItem;

public class AdxDialog extends SBaseDialog {

    /**
     * Filled from the layout before initView runs, because SBaseDialog binds views first.
     */
    @Bind(R.id.adx_list)
    public ListView adx_list;
    /**
     * Backing list for the adapter; initView clears and refills it, so a recreated view doesn't
     * get duplicate rows.
     */
    public List<AdxItem> adItems = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_adx_view;
    }

    @Override
    public void initView(View rootView) {
        // Back presses and outside touches can't close the dialog, so the close icon and the row
        // buttons are the ways out.
        setCancelable(false);
        adItems.clear();
        // Expects JSON like {"array":[{"title":..,"dec":..,"icon":..,"packageName":..}]};
        // unparsable text or a missing "array" makes this line throw, and nothing here catches it.
        JSONArray array = JSON.parseObject(AppConfig.getInstance().getString("adx_dialog_content")).getJSONArray("array");
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            AdxItem item = new AdxItem();
            item.title = object.getString("title");
            item.dec = object.getString("dec");
            item.icon = object.getString("icon");
            item.packageName = object.getString("packageName");
            adItems.add(item);
        }
        adx_list.setAdapter(new AdxListAdapter());

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is written even when super.dismiss returns early; each new adxVersion gives a
        // fresh key.
        SPUtils.put("adx_has_show_" + EventTracker.adxVersion, true);
    }

    @OnClick({R.id.iv_ad_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_close:
                dismiss();
                break;

        }
    }

    /**
     * Replaces the base class's bottom placement with a centred one, and the try block keeps a
     * missing dialog or window from crashing the start.
     */
    @Override
    public void onStart() {
        try{
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.39999998f;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public class AdxListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(adItems != null && adItems.size() > 0) {
                return adItems.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return adItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row inflates the layout and caches its views in an
            // AdxViewHolder tag, a reused row reads them back, and both then rebind title, text,
            // button listener and icon for this position.
            final AdxItem item = adItems.get(position);
            AdxViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adx_list_item, null);
                holder = new AdxViewHolder();
                holder.iconView = convertView.findViewById(R.id.image_view_icon_view);
                holder.titleView = convertView.findViewById(R.id.native_ad_title);
                holder.descView = convertView.findViewById(R.id.native_ad_social_context);
                holder.ctaButton = convertView.findViewById(R.id.native_ad_call_to_action);
                convertView.setTag(holder);
            } else {
                holder = (AdxViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.title);
            holder.descView.setText(item.dec);
            holder.ctaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog first, which also stores the shown flag, then opens the
                    // store page for this row's package.
                    dismiss();
                    AdClickListener.openStorePage(getContext(), item.packageName);
                }
            });
            // An icon string that isn't valid Base64 makes decode throw; the catch leaves the row
            // showing its text with no icon.
            try {
                // the icon is delivered as Base64-encoded image data
                byte[] data = Base64.decode(item.icon, Base64.DEFAULT);
                Glide.with(getContext())
                        .load(data)
                        .asBitmap()
                        .into(holder.iconView);
            }catch (Exception e){
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    public class AdxViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public Button ctaButton;
    }

}
