/*
 * Runs a real download end to end through the home screen against the local share server.
 * CheckVideoTask fills the check dialog, "no watermark" starts the download, and await polls until
 * the task card hides. The test then nulls DownloadManager.instance and builds Home again, so a
 * new engine has to read the list back from storage. It plays a row, leaves through the exit
 * dialog and opens Home once more to check that only the new card reacts. await sleeps real time
 * because downloads run on other threads, and it idles the main looper each round so their posted
 * results land.
 */
package com.peldador.downloader.act.peldador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadManager;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.SVideoPlayerActivity;
import com.peldador.downloader.act.peldador.view.DownloadTaskView;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.XToast;
import com.peldador.downloader.widget.dialog.ExitDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.download.helper.CheckVideoTask;
import language.LanguageUtil;
import shareserver.ShareApiServer;

@RunWith(AppRunner.class)
public class DownloadJobTest {
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // The server is stopped before the activity, then the looper is idled so that teardown
        // callbacks run.
        ShareApiServer.stop();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most 1000 rounds of 10 ms, so about 10 s of wall time plus idling, before the final
     * assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void noWatermarkDownloadsTheVideoAndItStaysInMyFilesAfterARestart() throws Exception {
        String base = ShareApiServer.start(0);
        // Nulling the instance makes this Home create a new download engine.
        DownloadManager.instance = null;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        DownloadFragment tab = home.downloadFragment;
        DownloadItem item = new DownloadItem();
        item.source = base + "/media/video.mp4";
        item.name = "Mira";
        item.content = "A duet on the balcony";
        item.type = "video";
        // The link field's text must be cleared by a successful download.
        tab.et_facebook_url.setText("https://m.starmakerstudios.com/d/playrecording?app=sm&recordingId=7001");

        // the parsed video in the check dialog; "no watermark" starts the download (event 9005)
        new CheckVideoTask(tab, item).run();
        shadowOf(Looper.getMainLooper()).idle();
        tab.checkVideoDialog.tv_no_mark.performClick();
        DownloadTaskView task = tab.download_task_view;
        assertEquals(View.VISIBLE, task.getVisibility());
        assertEquals("Mira", task.usernameText.getText().toString());

        // event 9001: the card goes, the success toast shows, the field is cleared
        await(() -> task.getVisibility() == View.GONE);
        // The bar reads 100 when the card hides, and the saved file's bytes match the file the
        // server serves.
        assertEquals(100, task.progressBar.getProgress());
        assertEquals(home.getString(R.string.download_success),
                ((TextView) XToast.currentToast.getView().findViewById(R.id.tv_custom_toast)).getText().toString());
        assertEquals("", tab.et_facebook_url.getText().toString());
        DownloadBean bean = (DownloadBean) task.getTag();
        assertArrayEquals(Files.readAllBytes(new File(ShareApiServer.DATA, "media/video.mp4").toPath()),
                Files.readAllBytes(new File(Uri.parse(bean.localUri).getPath()).toPath()));
        assertEquals(1, home.myFilesFragment.downloads.size());
        assertEquals(View.GONE, home.myFilesFragment.v_download_empty.getVisibility());

        // an m3u8 stream (recording 7003) ends the same way: the success toast and an empty field
        long toasts = successToasts();
        tab.et_facebook_url.setText("https://m.starmakerstudios.com/d/playrecording?app=sm&recordingId=7003");
        DownloadItem stream = new DownloadItem();
        stream.source = base + "/media/hls/playlist.m3u8";
        noWatermark(tab, stream);
        assertEquals(toasts + 1, successToasts());
        assertEquals("", tab.et_facebook_url.getText().toString());

        // started again: a new engine reads the list back
        controller.pause().stop().destroy();
        DownloadManager.instance = null;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        LanguageUtil.initialize();
        HomeActivity again = controller.get();
        await(() -> again.myFilesFragment.downloads.size() == 1);
        DownloadBean listed = again.myFilesFragment.downloads.get(0);
        // Status 200 marks the finished entry, and extraJson holds the DownloadItem as JSON,
        // including its source.
        assertEquals(200, listed.status);
        assertEquals(item.source, JSON.parseObject(listed.extraJson, DownloadItem.class).source);
        assertEquals(View.GONE, again.myFilesFragment.v_download_empty.getVisibility());

        // a tap on the row plays it in the app's player (row 0 is the list's header)
        ListView list = again.myFilesFragment.lv_download_list;
        // Position 1, because row 0 is the list's header. The view, position and id are passed the
        // way a tap would pass them.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(SVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(listed.localUri, play.getData().toString());

        // left through the exit dialog and opened again in the same process: only the new card listens
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((ExitDialog) again.getSupportFragmentManager().findFragmentByTag("ExitDialog"))
                .contentView.findViewById(R.id.tv_exit_leave).performClick();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        DownloadFragment reopened = controller.get().downloadFragment;
        toasts = successToasts();
        long ratings = ratingDialogs();
        item.source = base + "/media/audio.m4a";
        noWatermark(reopened, item);
        // Two seconds covers the rating dialog's 1 s delay. At most one new rating dialog means
        // the destroyed Home's listeners did not react too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(toasts + 1, successToasts());
        assertTrue(ratingDialogs() <= ratings + 1);
        assertEquals(2, controller.get().myFilesFragment.downloads.size());
        // The new card's bean reports that the finished file was copied to public storage.
        assertTrue(((DownloadBean) reopened.download_task_view.getTag()).copiedToPublic);
    }

    /** The check dialog's "no watermark" starts the download; the card shows until it finishes (event 9001). */
    private static void noWatermark(DownloadFragment tab, DownloadItem item) throws InterruptedException {
        new CheckVideoTask(tab, item).run();
        shadowOf(Looper.getMainLooper()).idle();
        tab.checkVideoDialog.tv_no_mark.performClick();
        assertEquals(View.VISIBLE, tab.download_task_view.getVisibility());
        await(() -> tab.download_task_view.getVisibility() == View.GONE);
    }

    /**
     * Counts shown toasts whose custom text view reads the download_success string.
     */
    private static long successToasts() {
        String text = RuntimeEnvironment.getApplication().getString(R.string.download_success);
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(t -> text.equals(
                ((TextView) t.getView().findViewById(R.id.tv_custom_toast)).getText().toString())).count();
    }

    /**
     * Rating dialogs are the shown dialogs that contain star_ok_btn.
     */
    private static long ratingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.star_ok_btn) != null).count();
    }
}
