/*
 * Robolectric tests of DownloadManager against a local HTTP server. Recorder collects each status
 * change, the last bean and query results. start resets the singleton so each engine is new but
 * reads the same stored data, as after a restart. await polls while idling the main looper, where
 * the callbacks arrive. The tests cover pausing and resuming with a Range request, a failed 404
 * request, the stored list across restarts and removal, and repeat submissions through
 * DownloadExistCallback.
 */
package com.hot.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.peldador.downloader.AppRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import download.DownloadExistCallback;
import download.DownloadTask;
import language.LanguageUtil;

@RunWith(AppRunner.class)
public class DownloadManagerTest {
    /** 300 KB served at /big; the first request without a Range stops after 100 KB until the gate opens. */
    static final byte[] BODY = new byte[300_000];
    /**
     * Bound to the loopback address on port 0, so the system picks a free port.
     */
    private HttpServer server;
    private String base;
    /**
     * A thread-safe list, because the handler runs on server threads while the test reads it.
     */
    private final List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Volatile because tests replace it while handler threads read it; a count of 0 means no
     * holdback.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same 300000 bytes on every run.
        new java.util.Random(7).nextBytes(BODY);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/big", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips every non-digit from the header to get the start byte: "bytes=150000-" gives
            // 150000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            // 206 with the rest of the body for a Range request, otherwise 200 with all of it; the
            // length is BODY.length - from.
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                // Without a Range, only the first 100000 bytes are written before waiting on the
                // gate.
                out.write(BODY, from, range == null ? 100_000 : BODY.length - from);
                out.flush();
                if (range == null) {
                    // Holds the response open; if the client pauses and disconnects meanwhile, the
                    // later write fails and ends in the catch.
                    gate.await();
                    out.write(BODY, 100_000, BODY.length - 100_000);
                }
            } catch (Exception ignored) {
                // the client went away (a pause)
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Cleared so that getInstance builds a new engine.
        DownloadManager.instance = null;
    }

    @After
    public void tearDown() {
        // Opens any closed gate so no handler is left waiting when the server stops.
        gate.countDown();
        server.stop(0);
        // Runs callbacks still queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Recorder extends DownloadTask {
        final List<Integer> statuses = new ArrayList<>();
        DownloadBean last;
        List<DownloadBean> list;

        @Override
        public void onDownloadProgressChanged(DownloadBean bean) {
            last = bean;
        }

        @Override
        public void onDownloadStatusChanged(DownloadBean bean) {
            statuses.add(bean.status);
            last = bean;
        }

        @Override
        public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> list) {
            this.list = list;
        }

        int status() {
            // 0 until something is recorded, so a wait for a real status cannot match early.
            return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
        }
    }

    /**
     * Starts the engine as the app's start does, over the files of this test's app. The app's own start
     * (AppApplication's executor) may init the engine again at any time, so the same folder and settings.
     */
    static DownloadManager start(Recorder recorder) {
        DownloadManager.instance = null;
        // Called before getInstance, as in the app's start.
        LanguageUtil.initialize();
        DownloadManager manager = DownloadManager.getInstance();
        manager.addListener(recorder);
        return manager;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 tries 10 ms apart, about ten seconds, idling the main looper each time so
        // posted callbacks run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    private DownloadRequest request(String path, String name) {
        DownloadRequest request = new DownloadRequest(base + path);
        request.fileName = name;
        // This JSON comes back as extraJson on the bean, as the asserts check.
        request.extraInfo = "{\"name\":\"" + name + "\"}";
        return request;
    }

    @Test
    public void pausedDownloadResumesFromWhereItStoppedThroughTheCommandBundle() throws Exception {
        // A closed gate makes the first response stop at 100000 bytes.
        gate = new CountDownLatch(1);
        Recorder recorder = new Recorder();
        DownloadManager manager = start(recorder);
        manager.enqueue(request("/big", "big.mp4"));
        // Waits until at least the first 100000 bytes are saved.
        await(() -> recorder.last != null && recorder.last.currentBytes >= 100_000);
        int id = recorder.last.id;
        // The total comes from the 300000-byte Content-Length.
        assertEquals(300_000, recorder.last.totalBytes);
        manager.pauseDownload(id);
        // Opened after the pause, so the handler can finish against a client that has gone.
        gate.countDown();
        await(() -> recorder.status() == 193);
        File file = new File(Uri.parse(recorder.last.localUri).getPath());
        long stopped = file.length();
        // The file holds only part of the body: at least 100000 bytes and fewer than 300000.
        assertTrue(stopped >= 100_000 && stopped < BODY.length);

        // no service: MyFileListFragment sends the resume as a command bundle
        Bundle command = new Bundle();
        // Action 3 with this id resumes the download, as the statuses below show.
        command.putInt("action", 3);
        command.putIntArray("download_ids", new int[]{id});
        manager.sendServiceCommand(command);
        await(() -> recorder.status() == 200);
        // After the resume the download passes through 190 and 192 again before reaching 200.
        assertEquals(Arrays.asList(190, 192, 193, 190, 192, 200), recorder.statuses);
        // The first request had no Range; the second asked from exactly the byte count left on
        // disk.
        assertEquals(Arrays.asList(null, "bytes=" + stopped + "-"), ranges);
        // The whole file equals BODY, so the resumed bytes were appended at the right place.
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The mime type is taken from the server's Content-Type.
        assertEquals("video/mp4", recorder.last.mimeType);
        assertEquals("{\"name\":\"big.mp4\"}", recorder.last.extraJson);
    }

    @Test
    public void http404FailsAs400AndTheListComesBackFromStorageUntilRemoved() throws Exception {
        Recorder recorder = new Recorder();
        DownloadManager manager = start(recorder);
        manager.enqueue(request("/big", "big.mp4"));
        // The gate is open by default, so /big completes.
        await(() -> recorder.status() == 200);
        // No context serves /none, so the server answers 404, and the download ends in status 400.
        manager.enqueue(request("/none", "none.mp4"));
        await(() -> recorder.status() == 400);
        assertEquals(Arrays.asList(190, 192, 200, 190, 192, 400), recorder.statuses);

        // a new engine, as after a restart
        Recorder second = new Recorder();
        // A new engine that reads the entries stored by the first one.
        manager = start(second);
        manager.query(new DownloadQuery());
        await(() -> second.list != null);
        assertEquals(2, second.list.size());
        // The later entry comes back first in the list.
        DownloadBean failed = second.list.get(0);
        DownloadBean done = second.list.get(1);
        assertEquals(400, failed.status);
        assertEquals(200, done.status);
        assertEquals(300_000, done.currentBytes);
        assertEquals("{\"name\":\"big.mp4\"}", done.extraJson);

        // Removing drops the stored entry; the file is checked below.
        manager.removeDownload(done.id);
        Recorder third = new Recorder();
        start(third).query(new DownloadQuery());
        await(() -> third.list != null);
        assertEquals(1, third.list.size());
        assertEquals(failed.id, third.list.get(0).id);
        // the entry goes, the file stays
        assertTrue(new File(Uri.parse(done.localUri).getPath()).exists());
    }

    @Test
    public void aFinishedFileIsOnlyDownloadedAgainWhenForced() throws Exception {
        Recorder recorder = new Recorder();
        DownloadManager manager = start(recorder);
        manager.enqueue(request("/big", "big.mp4"));
        await(() -> recorder.status() == 200);
        int first = recorder.last.id;

        DownloadRequest again = request("/big", "big.mp4");
        // The same URL and name that already finished, submitted without forceDownload, returns
        // -1.
        assertEquals(-1, new DownloadExistCallback(manager, 1).submit(again));
        again.forceDownload = true;
        // Closing the gate keeps the forced run going so the submission below finds it running.
        gate = new CountDownLatch(1);
        DownloadExistCallback callback = new DownloadExistCallback(manager, 2);
        // The forced submit returns the finished entry's id and sets confirmed.
        int second = callback.submit(again);
        // it replaces the finished entry under the same id
        assertTrue(second == first && callback.confirmed);
        // while it runs, the same file is not started a second time
        assertEquals(0, new DownloadExistCallback(manager, 3).submit(again));
        gate.countDown();
        // Waits for a 190 after the first one and a final 200, meaning the forced run finished.
        await(() -> recorder.statuses.lastIndexOf(190) > 0 && recorder.status() == 200);
        manager.query(new DownloadQuery());
        await(() -> recorder.list != null);
        // Still one entry: the forced run replaced the old one instead of adding another.
        assertEquals(1, recorder.list.size());
    }
}
