/*
 * Binds MyFileListFragment's list view and empty view from the inflated layout by id, and clears
 * both fields again on unbind.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class MyFileListFragment$$ViewBinder<T extends com.peldador.downloader.act.peldador.myfile.MyFileListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.lv_download_list, "field 'lv_download_list'");
    target.lv_download_list = finder.castView(view, R.id.lv_download_list, "field 'lv_download_list'");
    view = finder.findRequiredView(source, R.id.v_download_empty, "field 'v_download_empty'");
    target.v_download_empty = view;
  }

  @Override
  public void unbind(T target) {
    target.lv_download_list = null;
    target.v_download_empty = null;
  }
}
