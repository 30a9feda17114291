package com.peldador.downloader.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldador.downloader.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(AppRunner.class)
public class CheckDoubleClickTest {

    /** The clock restarts with every test, the static last time does not. */
    @Before
    @After
    public void forget() {
        ReflectionHelpers.setStaticField(CheckDoubleClick.class, "lastTime", -CheckDoubleClick.WINDOW_MS);
    }

    /** A call within 1 s of the last accepted one is dropped; a dropped call does not extend the window. */
    @Test
    public void callsWithinTheWindowAreDropped() {
        assertFalse(CheckDoubleClick.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertTrue(CheckDoubleClick.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(CheckDoubleClick.isFastDoubleClick());
        assertTrue(CheckDoubleClick.isFastDoubleClick());
    }
}
