/*
 * Connects SettingsActivity's views and click handlers. bind finds each view by id through the
 * finder, which fails if a required view is absent, and casts the views that are kept in fields.
 * It gives the back button and the seven settings rows debounced click listeners that call onBack,
 * or onItemClick with the clicked view. unbind clears only the nine fields; the listeners stay on
 * the views.
 */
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

        target.ll_settings = finder.castView(finder.findRequiredView(source, R.id.ll_settings, "field 'll_settings'"), R.id.ll_settings, "field 'll_settings'");
        // Reused holder for each view that gets both a field and a listener, so the same found
        // instance is cast into the field and also given the click handler.
        View view;
        // The back button has id iv_back but is stored in iv_back_settings. The description string
        // names both the field and the method, for the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back_settings' and method 'onBack'");
        target.iv_back_settings = finder.castView(view, R.id.iv_back, "field 'iv_back_settings'");
        // A DebouncingOnClickListener ignores a click that arrives before its re-enable post has
        // run, so a quick double tap on back calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onBack();
            }
        });
        target.layout_title_bar = finder.castView(finder.findRequiredView(source, R.id.layout_title_bar, "field 'layout_title_bar'"), R.id.layout_title_bar, "field 'layout_title_bar'");
        // Uses the same title id as SelectListActivity, but here the view is stored in
        // tv_title_settings.
        target.tv_title_settings = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title_settings'"), R.id.tv_title, "field 'tv_title_settings'");
        target.ll_settings_item_child = finder.castView(finder.findRequiredView(source, R.id.ll_settings_item_child, "field 'll_settings_item_child'"), R.id.ll_settings_item_child, "field 'll_settings_item_child'");
        view = finder.findRequiredView(source, R.id.siv_set_language, "field 'siv_set_language' and method 'onItemClick'");
        target.siv_set_language = finder.castView(view, R.id.siv_set_language, "field 'siv_set_language'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                // Passes the clicked view along so onItemClick can switch on its id.
                target.onItemClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_about, "field 'siv_about' and method 'onItemClick'");
        target.siv_about = finder.castView(view, R.id.siv_about, "field 'siv_about'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        target.adx_listview = finder.castView(finder.findRequiredView(source, R.id.adx_listview, "field 'adx_listview'"), R.id.adx_listview, "field 'adx_listview'");
        view = finder.findRequiredView(source, R.id.siv_privacy, "field 'siv_privacy' and method 'onItemClick'");
        target.siv_privacy = finder.castView(view, R.id.siv_privacy, "field 'siv_privacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        // The share, feedback, rate and more-apps rows get only a listener and no field, so the
        // description names just the method.
        view = finder.findRequiredView(source, R.id.siv_share, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_feedback, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_rate_us, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onItemClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_more_apps, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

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
