/*
 * Binds the crawler activity's progress bar, WebView, download button and download row to their
 * layout ids, and sends clicks on the download, back and refresh views to the activity's onClick.
 * Each lookup fails with the quoted description if the layout lacks that view. Clicks go through a
 * debouncing listener, so rapid repeat taps are dropped.
 */
package com.peldador.downloader.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.WebViewProgressBar;

public class WebCrawlerActivity$$ViewBinder<T extends WebCrawlerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'");
    target.pb_progress = finder.castView(view, R.id.pb_progress, "field 'pb_progress'");
    view = finder.findRequiredView(source, R.id.wv_web, "field 'wv_web'");
    target.wv_web = finder.castView(view, R.id.wv_web, "field 'wv_web'");
    // The download button is both a field and a click source; back and refresh only get listeners
    // and are not kept as fields.
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
    target.btn_download = finder.castView(view, R.id.btn_download, "field 'btn_download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = finder.castView(view, R.id.ll_download, "field 'll_download'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the four view fields only; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.pb_progress = null;
    target.wv_web = null;
    target.btn_download = null;
    target.ll_download = null;
  }
}
