/*
 * Wires the three views that SelectListActivity reads into its public fields, and clears them
 * again. bind looks up each view by id through the finder, which fails when a required view is
 * absent, and casts it to the field's type. unbind sets every field back to null.
 */
package com.peldador.downloader.act.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class SelectListActivity$$ViewBinder<T extends com.peldador.downloader.act.settings.SelectListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.lv_select = finder.castView(finder.findRequiredView(source, R.id.lv_select, "field 'lv_select'"), R.id.lv_select, "field 'lv_select'");
    }

    @Override
    public void unbind(T target) {

        target.iv_back = null;
        target.tv_title = null;
        target.lv_select = null;
    }
}
