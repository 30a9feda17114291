/*
 * Wires a DownloadFragment's views once its layout exists. bind looks up each required view by id
 * in the source, casts it into the matching public field of the target, and hooks two ids to
 * debounced click listeners that forward to the target's onClick, which then switches on the view
 * id. unbind later clears the same fields, so the fragment may only touch them between the two
 * calls.
 */
package com.peldador.downloader.act.peldador;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id listed here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.ll_download_button, "field 'll_download_button'");
    target.ll_download_button = finder.castView(view, R.id.ll_download_button, "field 'll_download_button'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
    target.btn_download = finder.castView(view, R.id.btn_download, "field 'btn_download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = finder.castView(view, R.id.ll_download, "field 'll_download'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
    target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
    // The layout id and the field name differ here: the view with id et_url lands in the field
    // et_facebook_url.
    view = finder.findRequiredView(source, R.id.et_url, "field 'et_facebook_url'");
    target.et_facebook_url = finder.castView(view, R.id.et_url, "field 'et_facebook_url'");
    view = finder.findRequiredView(source, R.id.download_task_view, "field 'download_task_view'");
    target.download_task_view = finder.castView(view, R.id.download_task_view, "field 'download_task_view'");
    view = finder.findRequiredView(source, R.id.fl_web_container, "field 'fl_web_container'");
    target.fl_web_container = finder.castView(view, R.id.fl_web_container, "field 'fl_web_container'");
    view = finder.findRequiredView(source, R.id.fl_ad_container, "field 'fl_ad_container'");
    target.fl_ad_container = finder.castView(view, R.id.fl_ad_container, "field 'fl_ad_container'");
    // btn_parse gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_parse, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the eight fields that bind assigned; the click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ll_download_button = null;
    target.btn_download = null;
    target.ll_download = null;
    target.spin_kit = null;
    target.et_facebook_url = null;
    target.download_task_view = null;
    target.fl_web_container = null;
    target.fl_ad_container = null;
  }
}
