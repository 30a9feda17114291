/*
 * A FrameLayout that, while interceptTouches is true, claims every touch gesture for itself so its
 * child views receive none; setting the flag to false returns to normal FrameLayout dispatch.
 */
package com.belbefen.admedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdContainerView extends FrameLayout {
    public boolean interceptTouches = true;

    public AdContainerView(@NonNull Context context) {
        this(context, null);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouches) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
