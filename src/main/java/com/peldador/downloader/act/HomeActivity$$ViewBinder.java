/*
 * Binds HomeActivity's views by id. Each findRequiredView lookup fails when its id is missing from
 * the layout, and the five view fields are cast and assigned. The five clickable ids get
 * debouncing listeners that all forward to HomeActivity.onClick, which tells them apart by view
 * id. unbind clears the field references but leaves the listeners attached to the views.
 */
package com.peldador.downloader.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.CustomViewPager;

public class HomeActivity$$ViewBinder<T extends com.peldador.downloader.act.HomeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_logo, "field 'tv_logo'");
    target.tv_logo = finder.castView(view, R.id.tv_logo, "field 'tv_logo'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // The field ll_tab_1 is bound to the rl_tab_home id, and ll_tab_2 below is bound to
    // rl_tab_my_files. switchTab relies on this pairing to mark the selected tab.
    view = finder.findRequiredView(source, R.id.rl_tab_home, "field 'll_tab_1' and method 'onClick'");
    target.ll_tab_1 = finder.castView(view, R.id.rl_tab_home, "field 'll_tab_1'");
    // DebouncingOnClickListener drops rapid repeated clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_my_files, "field 'll_tab_2' and method 'onClick'");
    target.ll_tab_2 = finder.castView(view, R.id.rl_tab_my_files, "field 'll_tab_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    // These three ids get only a click listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.iv_open_starmaker, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_logo = null;
    target.iv_status = null;
    target.viewpager = null;
    target.ll_tab_1 = null;
    target.ll_tab_2 = null;
  }
}
