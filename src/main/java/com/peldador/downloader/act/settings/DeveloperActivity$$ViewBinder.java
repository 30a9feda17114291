/*
 * Binds the developer screen's title and its log and country rows to their layout ids. It sends
 * clicks on those two rows, the back button and the remote-config row to the activity's onClick
 * through a debouncing listener, so rapid repeat taps are dropped. Each lookup fails with the
 * quoted description if the layout lacks that view.
 */
package com.peldador.downloader.act.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.settings.SettingsItemView;

public class DeveloperActivity$$ViewBinder<T extends DeveloperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // The log row is both a field and a click source, so the activity can read and change its
    // checked state.
    view = finder.findRequiredView(source, R.id.siv_open_log, "field 'siv_open_log' and method 'onClick'");
    target.siv_open_log = finder.castView(view, R.id.siv_open_log, "field 'siv_open_log'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.siv_set_mcc, "field 'siv_set_mcc' and method 'onClick'");
    target.siv_set_mcc = finder.castView(view, R.id.siv_set_mcc, "field 'siv_set_mcc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and remote-config views only get listeners and are not kept as fields.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.siv_set_remote_config, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the three view fields only; the listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.siv_open_log = null;
    target.siv_set_mcc = null;
  }
}
