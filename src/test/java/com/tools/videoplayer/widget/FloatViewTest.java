/*
 * Checks FloatView's touch handling in a window it adds itself. Events are built with the same x/y
 * for local and raw position and dispatched straight to the view. A down and up in place reach the
 * child as a click and leave the window where it is. A move past the touch slop starts a drag that
 * places the window from the raw pointer and takes the gesture from the child.
 */
package com.tools.videoplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class FloatViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same and the meta state is 0; the event is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragBeyondSlopMovesTheWindowAndATapReachesTheChild() {
        Context context = RuntimeEnvironment.getApplication();
        FloatView floatView = new FloatView(context, 10, 20);
        int[] clicks = {0};
        View child = new View(context);
        child.setOnClickListener(v -> clicks[0]++);
        floatView.addView(child);
        // The view is added through its own window manager and layout parameters, the same ones
        // the drag updates.
        floatView.windowManager.addView(floatView, floatView.layoutParams);
        shadowOf(Looper.getMainLooper()).idle();

        touch(floatView, MotionEvent.ACTION_DOWN, 40, 30);
        touch(floatView, MotionEvent.ACTION_UP, 40, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
        // x is still 10, the value given to the constructor, so the tap did not move the window.
        assertEquals(10, ((WindowManager.LayoutParams) floatView.getLayoutParams()).x);

        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Status bar height, or 0 when the system has no such dimension.
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        touch(floatView, MotionEvent.ACTION_DOWN, 40, 30);
        // One pixel past the slop starts the drag.
        touch(floatView, MotionEvent.ACTION_MOVE, 40 + slop + 1, 30);
        touch(floatView, MotionEvent.ACTION_MOVE, 140, 230);
        touch(floatView, MotionEvent.ACTION_UP, 140, 230);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // 100 = 140 - 40 and 200 = 230 - 30: the window goes to the raw pointer minus the down
        // offset, not to the old x of 10 plus the delta, and y also subtracts the status bar.
        assertEquals(100, params.x);
        assertEquals(200 - statusBar, params.y);
        assertEquals(1, clicks[0]);
        // The drag neither clicks the child nor leaves it pressed.
        assertFalse(child.isPressed());

        floatView.windowManager.removeView(floatView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatView.getParent() == null);
    }
}
