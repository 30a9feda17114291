/*
 * Popup menu that lists strings in a ListView sized to its widest row, placed next to an anchor
 * view and scaled in and out from one corner. Each show method loads the items into the shared
 * MenuAdapter and wraps the caller's click listener so that a click also dismisses. It then
 * measures the list and picks a position and a PopupAnimation from the room left on screen. The
 * ScrollScaleAnimator held in animator is what makes dismiss animate: the drop-down shows create
 * it when none is held, and its closing animation clears it before the real dismissal, so the next
 * show builds a new one.
 */
package com.peldador.downloader.widget.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import common.ColorResUtil;
import display.DensityUtil;

import com.peldador.downloader.sing.downloader.forsmule.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import core.AppHolder;

public class AMenuDialog extends PopupWindow {
    public final ListView listView;
    public View anchorView;
    public final MenuAdapter adapter;
    public AMenuDialog(Context context) {
        // The content view is a MenuListView, so the popup's wrap-content width follows the widest
        // row; the constructor casts it back to ListView below.
        super(new MenuListView(context), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.MenuPopupWindowStyle);

        // Focusable and touchable so that rows can be clicked while the popup is open.
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());


        listView = (ListView) getContentView();
        // With no divider height, the sum in getListViewHeight equals the rows alone.
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.common_popmenu_background);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * While a ScrollScaleAnimator exists, dismissal waits for the end of its shrink animation;
     * otherwise the popup closes at once.
     */
    @Override
    public void dismiss() {
        if (animator != null) {
            animator.animateDismiss();
        } else {
            super.dismiss();
        }
    }
    /**
     * Adds up each row's height by building a fresh row view for every position and measuring it
     * with unspecified size; list padding is not counted. Example: three rows of 120 px each give
     * 360. Returns 0 when no adapter is set.
     */
    public int getListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;// 如果没有设置数据适配器，则ListView没有子项，返回高度0
        }
        int totalHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getView来获取系统设置给Listview的Item的View
            View listItem = listAdapter.getView(i, null, listView);
            // 测量子View的尺寸
            listItem.measure(0, 0);

            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        return totalHeight;
    }

    /**
     * Non-null from a drop-down show until a dismiss animation ends; showItems never sets it.
     */
    public ScrollScaleAnimator animator = null;
    /**
     * Stores the view in anchorView and returns this for chaining; the show methods use their own
     * anchor argument instead.
     */
    public AMenuDialog setTargetView(View targetView) {
        this.anchorView = targetView;
        return this;
    }

    public void showAsDropDown(View anchorView, List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        // Gives long-press haptic feedback on the anchor even when haptics are turned off in the
        // global settings.
        anchorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        adapter.setData(items);
        // A new wrapper replaces any earlier listener, so only the latest caller's listener runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });

        int[] anchorLocationInWindow = new int[2];
        // Only its y value is used, to find the list's bottom.
        anchorView.getLocationInWindow(anchorLocationInWindow);

        getContentView().measure(0, 0);//计算
        int height = getListViewHeight(listView);
        int screenHeight = DensityUtil.getScreenHeight();

        int anchorViewHeight = anchorView.getHeight();

        // Estimated bottom of the menu: anchor top plus three quarters of the anchor plus the list
        // height. Example: an anchor at y 1000 that is 40 px high, with a 300 px list, gives 30 +
        // 1000 + 300 = 1330, which fits a 2000 px screen.
        int menuHeight = anchorViewHeight * 3 / 4 + anchorLocationInWindow[1] + height;
        int gravity = ColorResUtil.isRtl() ? Gravity.END : Gravity.START;
        PopupAnimation popupAnimation;
        if(screenHeight > menuHeight){
            // Drops down overlapping the anchor's lower quarter; for the 40 px anchor the offset
            // is -10.
            showAsDropDown(anchorView, 0, -anchorViewHeight / 4, gravity);
            // Opening downward grows from a top corner: the left one in right-to-left layouts and
            // the right one otherwise.
            if(ColorResUtil.isRtl()){
                popupAnimation = PopupAnimation.ScaleFromLeftTop; //动画效果
            }else{
                popupAnimation = PopupAnimation.ScaleFromRightTop; //动画效果
            }
        }else{
            // With too little room below, the popup is raised by its own height plus the anchor
            // height, which puts its bottom at the anchor's top. Example: -300 - 40 = -340. It
            // then grows from a bottom corner.
            showAsDropDown(anchorView, 0, -height -anchorViewHeight, gravity);
            if(ColorResUtil.isRtl()){
                popupAnimation = PopupAnimation.ScaleFromLeftBottom; //动画效果
            }else{
                popupAnimation = PopupAnimation.ScaleFromRightBottom; //动画效果
            }
        }
        // Only a show with no animator held builds and runs the scale-in; a repeat show while one
        // is held appears without animation and keeps the earlier pivot.
        if(animator == null){
            animator = new ScrollScaleAnimator(getContentView());
            animator.setPopupAnimation(popupAnimation);
            animator.animateShow();
        }
    }

    /**
     * Shows the items at x and y in the anchor's window, without haptic feedback or a scale
     * animation. The height is estimated from dimension resources instead of by measuring rows.
     */
    public void showItems(View anchorView, int x, int y, List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        adapter.setData(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });

        int size = items.size();
        // Example: a 48 px row dimension, 5 items and 16 px extra give 48 * 5 + 16 = 256 px.
        int height =   (int)ColorResUtil.getResources().getDimension(R.dimen.web_menu_height) * size + (int)ColorResUtil.getResources().getDimension(R.dimen.web_menu_dialog_extra_height);
        int yEndPos = y + height;
        int screenHeight = 0;
        // The full display height is read by calling Display.getRealMetrics reflectively; if that
        // call throws, screenHeight stays 0.
        Display display = ((WindowManager) AppHolder.getInstance().context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressLint("PrivateApi") Class<?> c = null;
        try {
            c = Class.forName("android.view.Display");
            @SuppressLint("DiscouragedPrivateApi") Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A menu that would reach the bottom edge is moved up to end exactly there. Example: y
        // 1900 with a 256 px menu on a 2000 px screen gives y = 1744.
        if(yEndPos >= screenHeight){
            y = screenHeight - height;
        }
        showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);

    }

    /**
     * Offsets the popup by x and y from the anchor and moves it left when it would pass the right
     * screen edge.
     */
    public void showAsDropDown(View anchorView, int x, int y, List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        anchorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        adapter.setData(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });

        int[] anchorLocationInWindow = new int[2];
        anchorView.getLocationInWindow(anchorLocationInWindow);

        getContentView().measure(0, 0);//计算
        int height = getListViewHeight(listView);
        int screenHeight = DensityUtil.getScreenHeight();
        int screenWidth = DensityUtil.getScreenWidth();
        int anchorViewHeight = anchorView.getHeight();
        int dropDownHeight = anchorView.getHeight() + height;
        // The width comes from the measure call above, which MenuListView answers with its widest
        // row plus padding.
        int menuWidth = getContentView().getMeasuredWidth();
        PopupAnimation popupAnimation;
        int gravity = ColorResUtil.isRtl() ? Gravity.END : Gravity.START;
        // Opens downward only if the anchor's top, the anchor and the list, plus y, plus a 200px
        // margin still fit within the screen height.
        if(screenHeight > anchorLocationInWindow[1] + dropDownHeight + y + 200.0F){
            //下方空间足够，向下弹出；右侧超出屏幕时向左偏移
            if(x + menuWidth > screenWidth){
                // Example: x 900 with a 300 px menu on a 1080 px screen overflows (1200 > 1080),
                // so the menu is shifted left to 600 and grows from its top right corner.
                popupAnimation = PopupAnimation.ScaleFromRightTop; //动画效果
                showAsDropDown(anchorView, x - menuWidth, y, gravity);
            }else{
                popupAnimation = PopupAnimation.ScaleFromLeftTop; //动画效果
                showAsDropDown(anchorView, x, y, gravity);
            }
        }else{
            //下方空间不足，向上弹出
            if(x > screenWidth/2){
                // When opening upward, the pivot side depends on x alone: past half the screen
                // width the menu grows from the bottom right, otherwise from the bottom left.
                popupAnimation = PopupAnimation.ScaleFromRightBottom; //动画效果
            }else{
                popupAnimation = PopupAnimation.ScaleFromLeftBottom; //动画效果
            }
            if(x + menuWidth > screenWidth){
                //右侧超出屏幕，向左偏移
                showAsDropDown(anchorView, x - menuWidth, y - height, gravity);
            }else{
                // Raised by the list height, so the menu ends y px below the anchor's bottom edge
                // instead of starting there.
                showAsDropDown(anchorView, x, y - height, gravity);
            }
        }
        if(animator == null){
            animator = new ScrollScaleAnimator(getContentView());
            animator.setPopupAnimation(popupAnimation);
            animator.animateShow();
        }
    }


    /**
     * Scales the popup's content view around a chosen corner. It reads and clears the outer
     * animator field, so one instance belongs to one open menu.
     */
    public class ScrollScaleAnimator {
        public View targetView;
        public PopupAnimation popupAnimation = null;
        public ScrollScaleAnimator(View targetView) {
            this.targetView = targetView;
        }

        public void animateDismiss() {
            // The scale shrinks from 1 to 0. The popup is closed on the last frame, where the
            // value reads 0, and that frame also clears the animator.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    targetView.setScaleX(fraction);
                    targetView.setScaleY(fraction);

                    if(fraction <= 0) {
                        animator = null;
                        // Calls PopupWindow's own dismiss, which skips the override that would
                        // start another shrink.
                        AMenuDialog.super.dismiss();
                    }
                }
            });
            scaleAnim.setDuration(250)
                    .setInterpolator(new FastOutSlowInInterpolator());
            scaleAnim.start();
        }

        public void animateShow() {
            // Posted so that the pivot values use the view's size after the popup has been laid
            // out; with no PopupAnimation set, the pivot stays at the view default.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    if(popupAnimation == PopupAnimation.ScaleFromRightBottom){
                        targetView.setPivotX(targetView.getMeasuredWidth());
                        targetView.setPivotY(targetView.getHeight());
                    }else if(popupAnimation == PopupAnimation.ScaleFromRightTop){
                        targetView.setPivotX(targetView.getMeasuredWidth());
                        targetView.setPivotY(0);
                    }else if(popupAnimation == PopupAnimation.ScaleFromLeftTop){
                        targetView.setPivotX(0);
                        targetView.setPivotY(0);
                    }else if(popupAnimation == PopupAnimation.ScaleFromLeftBottom){
                        targetView.setPivotX(0);
                        targetView.setPivotY(targetView.getHeight());
                    }

                    ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1f);
                    scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = animation.getAnimatedFraction();
                            targetView.setScaleX(fraction);
                            targetView.setScaleY(fraction);

                        }
                    });
                    scaleAnim.setDuration(250)
                            .setInterpolator(new FastOutSlowInInterpolator());
                    scaleAnim.start();
                }
            });

        }

        public void setPopupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
        }
    }

    public enum PopupAnimation {
        ScaleFromLeftTop,
        ScaleFromRightTop,
        ScaleFromLeftBottom,
        ScaleFromRightBottom,
    }

    /**
     * Keeps its own copy of the strings; setData clears it first, so items from an earlier show
     * never linger.
     */
    public static class MenuAdapter extends BaseAdapter {
        public final List<String> items = new ArrayList<>();

        public void setData(List<String> items){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag. getListViewHeight and
         * measureWidthByChild also call this, with null or a reused row.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {//如果没有缓存的View，则创建view
                convertView = View.inflate(viewGroup.getContext(), R.layout.item_web_menu, null);
                viewHolder = new ViewHolder();
                viewHolder.text = convertView.findViewById(R.id.tv_web_menu);
                convertView.setTag(viewHolder);//将holder绑定到view上
            } else {
                //复用缓存的View
                viewHolder = (ViewHolder) convertView.getTag();//取出holder

            }
            viewHolder.text.setText(items.get(i));
            return convertView;
        }
        public class ViewHolder {
            public TextView text;
        }

    }

    /**
     * Description: 按子项最大宽度测量宽度的ListView
     */
    public static class MenuListView extends ListView {

        public MenuListView(Context context) {
            super(context);
        }
        /**
         * Measures every row with no constraint, passes the previous row back as the recycled
         * view, and keeps the largest width. Example: rows of 180, 240 and 200 px give 240. An
         * adapter must be set before measuring.
         */
        public int measureWidthByChild() {
            int maxWidth = 0;
            View child = null;
            for (int i = 0; i < getAdapter().getCount(); i++) {
                child = getAdapter().getView(i, child, this);
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                if (child.getMeasuredWidth() > maxWidth) {
                    maxWidth = child.getMeasuredWidth();
                }
            }
            return maxWidth;
        }
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = measureWidthByChild();
            int widthSize = width + getPaddingLeft();
            // The width is forced to exactly the widest row plus left and right padding; measuring
            // the height is left to ListView.
            widthMeasureSpec  = MeasureSpec.makeMeasureSpec(widthSize + getPaddingRight(), MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
