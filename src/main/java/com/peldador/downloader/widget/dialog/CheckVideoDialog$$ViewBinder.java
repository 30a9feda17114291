/*
 * Connects CheckVideoDialog's annotated fields and click handler to required views found in a
 * source. Both tv_no_mark and tv_cancel get debounced listeners that call the target's onClick,
 * while ll_dialog_content is only assigned.
 */
package com.peldador.downloader.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;

public class CheckVideoDialog$$ViewBinder<T extends com.peldador.downloader.widget.dialog.CheckVideoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_mark, "field 'tv_no_mark' and method 'onClick'");
    target.tv_no_mark = (TextView) finder.castView(view, R.id.tv_no_mark, "field 'tv_no_mark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_dialog_content = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_dialog_content, "field 'll_dialog_content'"), R.id.ll_dialog_content, "field 'll_dialog_content'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the two bound fields and leaves the click listeners on their views; this is why
    // CheckVideoDialog's delayed task checks ll_dialog_content for null.
    target.tv_no_mark = null;
    target.ll_dialog_content = null;
  }
}
