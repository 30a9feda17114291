/*
 * Tests the two tasks. ActionTask calls the one ActionHub method its int code selects. ToggleTask
 * passes enabled = true to ToggleHub only when its code is 0.
 */
package app.util.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaskTest {

    @Test
    public void actionTaskRunsTheActionItsCodePicks() {
        StringBuilder log = new StringBuilder();
        ActionHub hub = new ActionHub() {
            public void start() { log.append("start "); }
            public void resume() { log.append("resume "); }
            public void pause() { log.append("pause "); }
            public void stop() { log.append("stop "); }
            public void release() { log.append("release "); }
        };
        // Each code runs in its own task, so the log shows one call per code, in order.
        for (int code : new int[]{0, 1, 2, 3, 4, -1}) {
            new ActionTask(hub, code).run();
        }
        // Codes 0 to 4 give start, resume, pause, stop and release; -1, outside that range, also
        // gives release.
        assertEquals("start resume pause stop release release ", log.toString());
    }

    @Test
    public void toggleTaskEnablesOnlyForCodeZero() {
        StringBuilder log = new StringBuilder();
        ToggleHub hub = enabled -> log.append(enabled).append(' ');
        for (int code : new int[]{0, 1, -1}) {
            new ToggleTask(hub, code).run();
        }
        // Code 1 and code -1 both give false.
        assertEquals("true false false ", log.toString());
    }
}
