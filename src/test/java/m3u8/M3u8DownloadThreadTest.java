/*
 * Runs M3u8DownloadThread against the local server's two-segment HLS playlist. It checks the
 * progress calls, checks that the result lands in the folder saved in M3U8PreferenceHelper's
 * preferences, and checks that the result's bytes are the two segments joined in order. It then
 * checks that a playlist that is not there yields only onError. The callback writes into a list
 * and a one-slot array, which await polls while idling the main looper.
 */
package m3u8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.peldador.downloader.AppRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import i4.M3U8PreferenceHelper;
import shareserver.ShareApiServer;

@RunWith(AppRunner.class)
public class M3u8DownloadThreadTest {

    @After
    public void tearDown() {
        ShareApiServer.stop();
        // Runs callbacks still posted on the main looper now, so that they don't spill into a
        // later test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allSegmentsGoIntoOneFileInTheM3u8FolderAndAMissingPlaylistIsAnError() throws Exception {
        String base = ShareApiServer.start(0);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "m3u8");
        // The static preferences and the save folder are set before the thread starts, because the
        // test expects the output file in that folder.
        M3U8PreferenceHelper.preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("M3U8PreferenceHelper", Context.MODE_PRIVATE);
        M3U8PreferenceHelper.preferences.edit().putString("TAG_SAVE_DIR_M3U8", dir.getPath()).apply();
        final List<String> calls = new ArrayList<>();
        // A one-slot final array lets the anonymous callback hand the file back to the test.
        final File[] result = new File[1];
        M3u8Manager manager = new M3u8Manager();
        manager.callback = new M3u8Callback() {
            @Override
            public void onProgress(int done, int total) {
                calls.add(done + "/" + total);
            }

            @Override
            public void onSuccess(File file) {
                result[0] = file;
            }

            @Override
            public void onError(Exception e) {
                calls.add("error");
            }
        };
        new M3u8DownloadThread(manager, base + "/media/hls/playlist.m3u8").start();
        await(() -> result[0] != null);
        // One progress call per segment: 1/2, then 2/2.
        assertEquals("[1/2, 2/2]", calls.toString());
        assertEquals(dir, result[0].getParentFile());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // The expected bytes are seg0.ts followed by seg1.ts, read directly from the server's data
        // folder.
        File hls = new File(ShareApiServer.DATA, "media/hls");
        joined.write(Files.readAllBytes(new File(hls, "seg0.ts").toPath()));
        joined.write(Files.readAllBytes(new File(hls, "seg1.ts").toPath()));
        assertArrayEquals(joined.toByteArray(), Files.readAllBytes(result[0].toPath()));

        calls.clear();
        // none.m3u8 is not in the media folder, so the server answers 404.
        new M3u8DownloadThread(manager, base + "/media/hls/none.m3u8").start();
        await(() -> !calls.isEmpty());
        assertEquals("[error]", calls.toString());
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each round, and
     * fails the assertion if the condition never holds.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
