package com.peldador.downloader.act.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.settings.SettingsItemView;
import com.tool.adx.AdxListView;

public class SettingsActivity$$ViewBinder<T extends com.peldador.downloader.act.settings.SettingsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.ll_settings = finder.castView((View) finder.findRequiredView(source, R.id.ll_settings, "field 'll_settings'"), R.id.ll_settings, "field 'll_settings'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back_settings' and method 'onBack'");
        target.iv_back_settings = finder.castView(view, R.id.iv_back, "field 'iv_back_settings'");
        // The debouncing listener drops a click that arrives before the previous click's reset has
        // run, so a fast double tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onBack();
            }
        });
        target.layout_title_bar = finder.castView((View) finder.findRequiredView(source, R.id.layout_title_bar, "field 'layout_title_bar'"), R.id.layout_title_bar, "field 'layout_title_bar'");
        target.tv_title_settings = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title_settings'"), R.id.tv_title, "field 'tv_title_settings'");
        target.ll_settings_item_child = finder.castView((View) finder.findRequiredView(source, R.id.ll_settings_item_child, "field 'll_settings_item_child'"), R.id.ll_settings_item_child, "field 'll_settings_item_child'");
        View view2;
        // All settings rows share onItemClick, which tells them apart by view id.
        view2 = (View) finder.findRequiredView(source, R.id.siv_set_language, "field 'siv_set_language' and method 'onItemClick'");
        target.siv_set_language = finder.castView(view2, R.id.siv_set_language, "field 'siv_set_language'");
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        View view3;
        view3 = (View) finder.findRequiredView(source, R.id.siv_about, "field 'siv_about' and method 'onItemClick'");
        target.siv_about = finder.castView(view3, R.id.siv_about, "field 'siv_about'");
        view3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        target.adx_listview = finder.castView((View) finder.findRequiredView(source, R.id.adx_listview, "field 'adx_listview'"), R.id.adx_listview, "field 'adx_listview'");
        View view4;
        view4 = (View) finder.findRequiredView(source, R.id.siv_privacy, "field 'siv_privacy' and method 'onItemClick'");
        target.siv_privacy = finder.castView(view4, R.id.siv_privacy, "field 'siv_privacy'");
        view4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        // The share, feedback, rate-us and more-apps rows have no fields, only click routing, so
        // unbind has nothing to clear for them.
        View view5;
        view5 = (View) finder.findRequiredView(source, R.id.siv_share, "method 'onItemClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        View view6;
        view6 = (View) finder.findRequiredView(source, R.id.siv_feedback, "method 'onItemClick'");
        view6.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        View view7;
        view7 = (View) finder.findRequiredView(source, R.id.siv_rate_us, "method 'onItemClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        View view8;
        view8 = (View) finder.findRequiredView(source, R.id.siv_more_apps, "method 'onItemClick'");
        view8.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {

        target.ll_settings = null;
        target.iv_back_settings = null;
        target.layout_title_bar = null;
        target.tv_title_settings = null;
        target.ll_settings_item_child = null;
        target.siv_set_language = null;
        target.siv_about = null;
        target.adx_listview = null;
        target.siv_privacy = null;
    }
}
