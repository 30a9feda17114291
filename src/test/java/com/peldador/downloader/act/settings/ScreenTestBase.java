/*
 * Base class for Robolectric screen tests. open builds an activity through Robolectric's setup(),
 * records its controller and returns the activity. After each test, tearDown pauses, stops and
 * destroys every recorded controller in the order they were opened, then drains the main looper so
 * work posted during teardown runs before the next test.
 */
package com.peldador.downloader.act.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens screens for a test and closes them all after it. */
public abstract class ScreenTestBase {
    /**
     * Filled by open and emptied of use only by tearDown; subclasses read it too, for example to
     * get the first opened activity.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Clicks a view and lets ButterKnife's click debouncing reset. */
    protected static void click(View view) {
        view.performClick();
        // Without this idle the next click in the same test lands inside the debounce window and
        // is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
