/*
 * Connects AdxDialog's list field and close icon to views in its layout: bind finds adx_list and
 * casts it into the field, then routes iv_ad_close clicks to the dialog's onClick, and unbind
 * clears the field again.
 */
package com.peldador.downloader.adx;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class AdxDialog$$ViewBinder<T extends AdxDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void unbind(T target) {
        target.adx_list = null;
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.adx_list, "field 'adx_list'");
        target.adx_list = finder.castView(view, R.id.adx_list, "field 'adx_list'");

        view = finder.findRequiredView(source, R.id.iv_ad_close, "method 'onClick'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
