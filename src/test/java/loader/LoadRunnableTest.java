/*
 * Checks that a GET queued through LoadRunnable reports success for a 200 answer from the local
 * share API server and failure for a 404 or a refused connection, and that the handler leaves the
 * manager's queue each time.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldador.downloader.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import shareserver.ShareApiServer;

@RunWith(AppRunner.class)
public class LoadRunnableTest {
    private final LoaderManager manager = new LoaderManager();
    private final List<Object[]> answers = new ArrayList<>();

    /** Queues a GET as ShareLinkParser does and waits for the listener's answer on the main looper. */
    private Object[] load(String url) throws InterruptedException {
        LoadHandler handler = new LoadHandler();
        handler.url = url;
        handler.listener = (success, response) -> answers.add(new Object[]{success, response});
        // The handler goes into the queue first, so the isEmpty assertion below shows that
        // LoadRunnable takes it out again.
        manager.queue.add(handler);
        manager.executor.execute(new LoadRunnable(manager, handler));
        int before = answers.size();
        // Polls up to 500 times, 10 ms apart (about 5 s), and idles the main looper each round so
        // that posted listener calls run; if no answer arrives, answers.get(before) throws.
        for (int i = 0; i < 500 && answers.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(manager.queue.isEmpty());
        return answers.get(before);
    }

    @After
    public void tearDown() {
        // Stopping here also closes a server left running by a test that failed before its own
        // stop().
        ShareApiServer.stop();
    }

    @Test
    public void answersSuccessOnlyFor2xxAndLeavesTheQueueEitherWay() throws Exception {
        String detail = ShareApiServer.start(0) + "/web/sm/share/detail?ts=1&recording_id=";
        Object[] ok = load(detail + "7001");
        assertEquals(true, ok[0]);
        assertTrue(((String) ok[1]).contains("\"record\""));

        // Id 404 is not in the recordings, so the server answers 404 with an error object, and the
        // listener still receives that body.
        Object[] unknown = load(detail + "404");
        assertEquals(false, unknown[0]);
        assertTrue(((String) unknown[1]).contains("recording not found"));

        // With the server stopped the connection is refused, so the listener gets false and a null
        // response.
        ShareApiServer.stop();
        Object[] refused = load(detail + "7001");
        assertFalse((Boolean) refused[0]);
        assertNull(refused[1]);
    }
}
