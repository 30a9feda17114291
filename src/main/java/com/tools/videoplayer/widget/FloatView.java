/*
 * Small draggable overlay window, sized 250 dp wide with a 16:9 height, placed at a given screen
 * position through WindowManager. Touches are passed to children until the finger moves past the
 * system touch slop, after which the view takes over the gesture and repositions its window on
 * every move event. The down event records the grab offset, which the move handling subtracts so
 * the window follows the finger without jumping.
 */
package com.tools.videoplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tools.videoplayer.R;

import util.UiUtils;

@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout {

    public WindowManager windowManager;
    /**
     * Describes the overlay window; x and y are updated on drag and pushed with updateViewLayout,
     * so the view must already be added to windowManager.
     */
    public WindowManager.LayoutParams layoutParams;

    public int viewX;
    public int viewY;
    /**
     * Screen coordinates of the last down event, used only to measure how far the finger has moved
     * for the slop check.
     */
    public int downRawX;
    public int downRawY;

    public FloatView(@NonNull Context context, int x, int y) {
        super(context);
        viewX = x;
        viewY = y;
        setBackgroundResource(R.drawable.video_shape_float_window_background);
        int padding = UiUtils.dp2px(getContext(), 1);
        setPadding(padding, padding, padding, padding);

        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier versions
        // use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.windowAnimations = R.style.FloatWindowAnimation;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        int width = UiUtils.dp2px(getContext(), 250);
        layoutParams.width = width;
        // Integer height, e.g. a 750 px width gives 6750 / 16 = 421 px.
        layoutParams.height = width * 9 / 16;
        layoutParams.x = viewX;
        layoutParams.y = viewY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                // viewX and viewY now hold the grab point inside the view, replacing the initial
                // window position passed to the constructor.
                viewX = (int) ev.getX();
                // 加上状态栏高度
                Context context = getContext();
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
                // For example, a touch at local y 30 with a 24 px status bar stores 54; a later
                // raw y of 500 puts the window top at 446.
                viewY = (int) ((double) ev.getY() + statusBarHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getRawX() - downRawX);
                float deltaY = Math.abs(ev.getRawY() - downRawY);
                // 此处返回true，则move事件会走自己的onTouch的move事件
                if (deltaX > ViewConfiguration.get(getContext()).getScaledTouchSlop() || deltaY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Returning true steals the gesture from children, so short taps below the
                    // slop still reach them as clicks.
                    isIntercept = true;
                }
                break;
            default:
                break;
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                layoutParams.x = (int) event.getRawX() - viewX;
                layoutParams.y = (int) event.getRawY() - viewY;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}
