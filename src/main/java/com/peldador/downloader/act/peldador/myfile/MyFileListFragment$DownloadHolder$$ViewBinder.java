/*
 * Fills the seven view fields of a DownloadHolder from an inflated row, which the holder's
 * constructor triggers through ButterKnife.bind, and nulls them all on unbind.
 */
package com.peldador.downloader.act.peldador.myfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class MyFileListFragment$DownloadHolder$$ViewBinder<T extends MyFileListFragment.DownloadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row layout, because findRequiredView throws with the quoted field
    // name otherwise. castView then casts the found view to the field's declared type, such as
    // ImageView or TextView.
    view = finder.findRequiredView(source, R.id.ll_download_list, "field 'll_download_list'");
    target.ll_download_list = finder.castView(view, R.id.ll_download_list, "field 'll_download_list'");
    view = finder.findRequiredView(source, R.id.iv_download_list_item, "field 'iv_download_list_item'");
    target.iv_download_list_item = finder.castView(view, R.id.iv_download_list_item, "field 'iv_download_list_item'");
    view = finder.findRequiredView(source, R.id.riv_download_item, "field 'riv_download_item'");
    target.riv_download_item = finder.castView(view, R.id.riv_download_item, "field 'riv_download_item'");
    view = finder.findRequiredView(source, R.id.esv_header, "field 'esv_header'");
    target.esv_header = finder.castView(view, R.id.esv_header, "field 'esv_header'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_my_file_more, "field 'iv_my_file_more'");
    target.iv_my_file_more = finder.castView(view, R.id.iv_my_file_more, "field 'iv_my_file_more'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the row's views once it is unbound.
    target.ll_download_list = null;
    target.iv_download_list_item = null;
    target.riv_download_item = null;
    target.esv_header = null;
    target.tv_username = null;
    target.tv_content = null;
    target.iv_my_file_more = null;
  }
}
