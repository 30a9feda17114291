/*
 * Robolectric test of AdContainerView: while interceptTouches is true the container keeps touch
 * events from its children, and once it is false a child's touch listener receives them.
 */
package com.belbefen.admedia;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class AdContainerViewTest {

    @Test
    public void keepsTouchesFromChildrenWhileInterceptionIsOn() {
        AdContainerView container = new AdContainerView(RuntimeEnvironment.getApplication());
        View ad = new View(container.getContext());
        int[] touches = {0};
        // Counts touches and returns true, consuming the event.
        ad.setOnTouchListener((v, e) -> ++touches[0] > 0);
        container.addView(ad);
        // Measured and laid out at 100x100 so the child covers the point (10, 10) and the touch
        // can reach it.
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 100, 100);

        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // By default the container intercepts, so the child got nothing.
        assertEquals(0, touches[0]);

        // With interception off, the same touch reaches the child once.
        container.interceptTouches = false;
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, touches[0]);
    }
}
