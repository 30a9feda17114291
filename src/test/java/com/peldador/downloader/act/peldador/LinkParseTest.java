/*
 * Drives the download tab end to end against ShareApiServer. setUp starts the server on a free
 * port and points share_api_base_url at it. download types a link and presses the button, and
 * dialogItem waits for CheckVideoDialog to carry the parsed DownloadItem. Requests answer on other
 * threads, so await sleeps in real time and pumps the main looper until a condition holds. setUp
 * also resets static state that outlives a test: the parser cache, the download manager's
 * listeners and CheckDoubleClick's last time. front must run before any activity is built, because
 * DownloadFragment asks ActivityManager for the top task.
 */
package com.peldador.downloader.act.peldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.hot.downloader.DownloadManager;
import com.peldador.downloader.util.CheckDoubleClick;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.WebCrawlerActivity;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.PermissionUtil;
import com.peldador.downloader.widget.dialog.CheckVideoDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.video.VideoParser;
import app.video.WebVideoParser;
import config.RemoteValues;
import shareserver.ShareApiServer;

/** The download tab's link jobs against the stand-in share API: share links, short links, crawled pages, checks. */
@RunWith(AppRunner.class)
public class LinkParseTest {
    /**
     * Ends in "&" so each test appends its own query, either recordingId or sm_id.
     */
    private static final String SHARE = "https://m.starmakerstudios.com/d/playrecording?app=sm&";
    /**
     * Not a share-API link, so it goes through WebVideoParser's page load instead of a server
     * request.
     */
    private static final String PAGE = "https://www.smule.com/recording/evening-song/1234_5678";
    /**
     * Root URL that start returns; assertItem expects media, cover and avatar under base +
     * "/media/".
     */
    private String base;
    private ActivityController<HomeActivity> controller;
    private DownloadFragment tab;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port for each test.
        base = ShareApiServer.start(0);
        RemoteValues.store("{\"share_api_base_url\":\"" + base + "\"}");
        VideoParser.cache.clear();
        // listeners of the task views of earlier tests' (destroyed) screens
        DownloadManager.getInstance().listeners.clear();
        // the double-call guard's last time outlives earlier tests, whose clocks restarted
        ReflectionHelpers.setStaticField(CheckDoubleClick.class, "lastTime", -CheckDoubleClick.WINDOW_MS);
    }

    private void launch(Intent intent) {
        front(HomeActivity.class);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        tab = controller.get().downloadFragment;
        // Runs work posted during setup, such as reading the clipboard, which the clipboard test
        // relies on.
        idle(0);
    }

    @After
    public void tearDown() {
        // controller is null when a test failed before launch.
        if (controller != null) controller.pause().stop().destroy();
        idle(0);
        ShareApiServer.stop();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background requests run, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of real time; sleeping lets server
        // threads answer, and idling delivers their results posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private void download(String url) {
        // Clearing the old dialog makes dialogItem wait for the new one instead of returning the
        // last link's item.
        tab.checkVideoDialog = null;
        tab.et_facebook_url.setText(url);
        tab.btn_download.performClick();
        idle(0);
    }

    /** Waits for the check dialog and returns the item it shows. */
    private DownloadItem dialogItem() throws InterruptedException {
        await(() -> tab.checkVideoDialog != null && tab.checkVideoDialog.downloadItem != null);
        // The button, hidden while parsing, is back once the dialog has its item.
        assertEquals(View.VISIBLE, tab.btn_download.getVisibility());
        return tab.checkVideoDialog.downloadItem;
    }

    private void assertItem(DownloadItem item, String type, String name, String content, String media) {
        assertEquals(type, item.type);
        assertEquals(name, item.name);
        assertEquals(content, item.content);
        assertEquals(base + "/media/" + media, item.source);
        assertEquals(base + "/media/cover.png", item.poster);
        assertEquals(base + "/media/avatar.png", item.avatar);
    }

    private static String toast() {
        // Reads the text of the custom toast view, so only toasts built with tv_custom_toast can
        // be checked.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    @Test
    public void shareLinksOpenTheCheckDialogWithTheRecording() throws Exception {
        launch(null);
        download(SHARE + "from_sid=42&recordingId=7001");
        DownloadItem video = dialogItem();
        assertItem(video, "video", "Mira", "Evening Song", "video.mp4");
        // The item keeps the link exactly as typed, extra from_sid included, not a rebuilt one.
        assertEquals(SHARE + "from_sid=42&recordingId=7001", video.url);

        download(SHARE + "recordingId=7002");
        assertItem(dialogItem(), "audio", "Tomas", "Morning Tune", "audio.m4a");

        // sm_id links get the "videos" answer: a post with its text
        download(SHARE + "sm_id=5001");
        assertItem(dialogItem(), "video", "Mira", "A duet on the balcony", "video.mp4");
        download(SHARE + "sm_id=5002");
        assertItem(dialogItem(), "audio", "Tomas", "Just my voice", "audio.m4a");
    }

    @Test
    public void shortLinkIsResolvedThenParsed() throws Exception {
        launch(null);
        // The server resolves this short path to the share page of recording 7002, which is then
        // parsed like a share link.
        download(base + "/tmx28.app/a7002");
        DownloadItem item = dialogItem();
        assertItem(item, "audio", "Tomas", "Morning Tune", "audio.m4a");
        assertEquals(base + "/tmx28.app/a7002", item.url);
        // The cache key is the resolved share page, not the short link that was typed.
        assertTrue(VideoParser.cache.containsKey(ShareApiServer.SHARE_PAGE + "7002"));
    }

    @Test
    public void unknownLinksGiveUpAfterTwentySecondsWithoutTheCrawler() throws Exception {
        launch(null);
        download(base + "/tmx28.app/nothing");
        // Real sleep lets the failing request finish on its thread. Idling 19 s keeps the job
        // running, and the last second reaches 20 s, when the button comes back.
        Thread.sleep(300);
        idle(19000);
        assertEquals(View.GONE, tab.btn_download.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, tab.btn_download.getVisibility());
        assertNull(tab.checkVideoDialog);
        // For a link that resolves nowhere, no crawler screen is started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // a recording the share API does not know: its 404 answer opens nothing either
        download(SHARE + "recordingId=404");
        Thread.sleep(300);
        idle(20000);
        assertEquals(View.VISIBLE, tab.btn_download.getVisibility());
        assertNull(tab.checkVideoDialog);
    }

    private static String found(String base) {
        // Builds the JSON a page reports to OnVideoFound: handle, title, type, cover_url, pic_url
        // and url.
        return "{\"handle\":\"Ana\",\"title\":\"Night Song\",\"type\":\"video\",\"cover_url\":\"" + base
                + "/media/cover.png\",\"pic_url\":\"" + base + "/media/avatar.png\",\"url\":\"" + base + "/media/video.mp4\"}";
    }

    @Test
    public void crawledPageFindsItsVideoOrFallsBackToTheCrawlerScreen() throws Exception {
        launch(null);
        download(PAGE);
        // A page link makes the tab's parser a WebVideoParser, whose web view is inspected
        // directly.
        WebView view = ((WebVideoParser) tab.parser).webView;
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        ShadowWebView web = shadowOf(view);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Fires page finish by hand; the parser then evaluates script that reports through
        // phoenix.OnVideoFound.
        web.getWebViewClient().onPageFinished(view, PAGE);
        assertTrue(web.getLastEvaluatedJavascript().contains("phoenix.OnVideoFound"));
        ((WebVideoParser) web.getJavascriptInterface("phoenix")).OnVideoFound(found(base));
        DownloadItem item = dialogItem();
        assertEquals("Ana", item.name);
        assertEquals(base + "/media/video.mp4", item.source);
        assertEquals(PAGE, item.url);

        // The page never answers: after 20 s the crawler screen takes the link
        String other = PAGE + "_2";
        download(other);
        // No report comes, so after 20 s the tab hands the link to WebCrawlerActivity in its "url"
        // extra.
        idle(20000);
        assertEquals(View.VISIBLE, tab.btn_download.getVisibility());
        Intent crawl = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebCrawlerActivity.class.getName(), crawl.getComponent().getClassName());
        assertEquals(other, crawl.getStringExtra("url"));

        // The crawler must be the top task before it is built, as Home was in launch.
        front(WebCrawlerActivity.class);
        ActivityController<WebCrawlerActivity> crawler = Robolectric.buildActivity(WebCrawlerActivity.class, crawl).setup();
        WebCrawlerActivity screen = crawler.get();
        ShadowWebView page = shadowOf(screen.wv_web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, screen.wv_web.getSettings().getMixedContentMode());
        assertEquals(other, page.getLastLoadedUrl());
        ((WebCrawlerActivity) page.getJavascriptInterface("phoenix")).OnVideoFound(found(base));
        idle(0);
        // The crawler adds its check dialog under the tag "WebCrawlerActivity".
        CheckVideoDialog dialog = (CheckVideoDialog) screen.getSupportFragmentManager().findFragmentByTag("WebCrawlerActivity");
        assertEquals(other, dialog.downloadItem.url);
        assertEquals(View.VISIBLE, screen.btn_download.getVisibility());
        // below API 29 storage is asked for; the answer comes after the dialog has gone
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 28 makes the no-mark download ask for storage; it is set back right after the
        // click so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        dialog.tv_no_mark.performClick();
        idle(0);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // The grant arrives after the dialog has gone; the screen still finishes.
        screen.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        crawler.pause().stop().destroy();
    }

    @Test
    public void checksToastAndStartNothing() throws Exception {
        launch(null);
        // An empty field gives the input_cannot_null toast.
        download("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_cannot_null), toast());
        // A link from an unsupported site gives link_check_message and creates no parser.
        download("https://example.com/watch?v=1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_check_message), toast());
        assertNull(tab.parser);
        assertEquals(View.VISIBLE, tab.btn_download.getVisibility());

        String link = SHARE + "recordingId=7001";
        download(link);
        dialogItem();
        tab.checkVideoDialog.tv_no_mark.performClick();
        // Waits until the tab counts this link as downloaded.
        await(() -> tab.isAlreadyDownloaded(link));
        // Cleared so the null check below shows the repeated link starts no parser.
        tab.parser = null;
        download(link);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_downloaded), toast());
        // A link already downloaded is also wiped from the field.
        assertEquals("", tab.et_facebook_url.getText().toString());
        assertNull(tab.parser);

        // the same recording through its other link form downloads its one file again: still one row
        download(SHARE + "sm_id=5001");
        dialogItem();
        tab.checkVideoDialog.tv_no_mark.performClick();
        await(() -> tab.download_task_view.getVisibility() == View.GONE);
        // sm_id=5001 leads to the same video.mp4 as recordingId=7001, and the files tab still
        // lists one download.
        assertEquals(1, controller.get().myFilesFragment.downloads.size());
    }

    private static void clip(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void clipboardAndSharedTextFillTheFieldAndStartParsing() throws Exception {
        // The clipboard is set before launch so Home reads it on start; only the link is kept from
        // the surrounding text.
        clip("Listen to this: " + SHARE + "recordingId=7002");
        launch(null);
        assertEquals(SHARE + "recordingId=7002", tab.et_facebook_url.getText().toString());
        assertEquals("Tomas", dialogItem().name);
        controller.pause().stop().destroy();

        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Hear me " + SHARE + "sm_id=5001");
        idle(1000);
        // An ACTION_SEND intent's EXTRA_TEXT is handled like the clipboard: its link fills the
        // field and parsing starts.
        launch(send);
        assertEquals("A duet on the balcony", dialogItem().content);

        // the parse button only fills an empty field from the clipboard
        tab.et_facebook_url.setText("");
        clip("my take " + SHARE + "recordingId=7001");
        tab.getView().findViewById(R.id.btn_parse).performClick();
        assertEquals(SHARE + "recordingId=7001", tab.et_facebook_url.getText().toString());
        tab.et_facebook_url.setText("typed");
        // A non-empty field is left as typed, whatever the clipboard holds.
        tab.getView().findViewById(R.id.btn_parse).performClick();
        assertEquals("typed", tab.et_facebook_url.getText().toString());
    }

    /** Tells ActivityManager which activity is in front (DownloadFragment asks for the top task). */
    private static void front(Class<?> activity) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        // A single running task whose topActivity is the given class.
        shadowOf(am).setTasks(Collections.singletonList(info));
    }
}
