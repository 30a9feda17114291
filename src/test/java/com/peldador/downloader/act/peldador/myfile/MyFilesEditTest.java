/*
 * Seeds three finished downloads on disk and in downloads.json, restarts DownloadManager from
 * them, and opens the My files tab of HomeActivity. Tests then use its edit mode, selection,
 * bottom bar, delete dialog, share chooser and per-row popup. open must run first in every test,
 * since controller, home and files are set there. stored holds the files in the same order as the
 * initial downloads list, so tests can check which files a delete removed. Rows are reached
 * through row and tap, which lay out the list and step past its header.
 */
package com.peldador.downloader.act.peldador.myfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadConfig;
import com.hot.downloader.DownloadInitializer;
import com.hot.downloader.DownloadManager;
import com.hot.downloader.DownloadQuery;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.GalleryActivity;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.SVideoPlayerActivity;
import com.peldador.downloader.sing.downloader.forsmule.R;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My files through HomeActivity: edit mode, select, cancel, delete, share and the item menu. */
@RunWith(AppRunner.class)
public class MyFilesEditTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private MyFileListFragment files;
    /**
     * Index i is the file behind downloads[i] as first loaded: a.mp4, b.mp4, c.jpg.
     */
    private final List<File> stored = new ArrayList<>();

    /** Three finished downloads (newest first: a.mp4, b.mp4, c.jpg) in the engine's list, then the files tab. */
    private void open() throws Exception {
        // FileProvider keeps the roots of the first test's data folder in a static cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        dir.mkdirs();
        List<DownloadBean> beans = new ArrayList<>();
        String[][] rows = {{"a.mp4", "video/mp4"}, {"b.mp4", "video/mp4"}, {"c.jpg", "image/jpeg"}};
        for (int i = 0; i < rows.length; i++) {
            File file = new File(dir, rows[i][0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Every file, .mp4 names included, holds a 4x4 JPEG, so each is non-empty and
                // GalleryActivity can decode c.jpg.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            stored.add(file);
            DownloadBean bean = new DownloadBean();
            // Ids count down (a.mp4 3, b.mp4 2, c.jpg 1), matching the newest-first order the tab
            // lists.
            bean.id = rows.length - i;
            bean.status = 200;
            bean.mimeType = rows[i][1];
            bean.localUri = bean.fileUri = Uri.fromFile(file).toString();
            bean.extraJson = "{\"name\":\"user" + i + "\"}";
            beans.add(bean);
        }
        // Writes the bean list as JSON into downloads.json in the app's files folder.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads.json"))) {
            out.write(JSON.toJSONString(beans).getBytes("UTF-8"));
        }
        DownloadConfig config = new DownloadConfig();
        config.saveDir = dir.getPath();
        // Dropping the singleton makes init build a new manager for this config and file.
        DownloadManager.instance = null;
        DownloadInitializer.init(RuntimeEnvironment.getApplication(), config);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Switches tabs the way a user does, by clicking the tab.
        home.findViewById(R.id.rl_tab_my_files).performClick();
        idle(0);
        files = home.myFilesFragment;
        assertEquals(3, files.downloads.size());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle(0);
    }

    private View row(int index) {
        ListView list = files.lv_download_list;
        // A ListView creates its rows only on layout; 1080x1920 leaves room for the header and all
        // three rows, and index + 1 steps past the header.
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index + 1);
    }

    /** Taps the row of downloads[index] (list position index + 1, after the header). */
    private void tap(int index) {
        // Position and id are both index + 1 because the header takes position 0.
        files.lv_download_list.performItemClick(row(index), index + 1, index + 1);
        idle(0);
    }

    /** Enters edit mode a second after the last press (the top button's window, on the real clock) and taps rows. */
    private void editSelect(int... indexes) {
        // Moving the last press 1000 ms back keeps the top button from ignoring this press.
        files.lastClickTime -= 1000;
        click(R.id.iv_open_starmaker);
        assertTrue(files.editMode);
        for (int i : indexes) {
            tap(i);
        }
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser; the send intent is its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Answers the delete dialog: "delete the files too" as given, then OK. */
    private void confirmDelete(boolean withFiles) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (withFiles) {
            // The checkbox is off by default, so clicking it once means the files go too.
            dialog.findViewById(R.id.cb_delete_files).performClick();
        }
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        // 600 ms lets delayed removal work finish before the list is checked.
        idle(600);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle(0);
    }

    @Test
    public void editModeSelectsAllOrSomeAndCancelLeavesIt() throws Exception {
        open();
        editSelect(0, 2);
        assertTrue(files.downloads.get(0).selected && !files.downloads.get(1).selected && files.downloads.get(2).selected);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_download_bottom_bar).getVisibility());
        assertTrue(row(0).findViewById(R.id.iv_download_list_item).isSelected());

        // The first press selects every row, the second clears them all.
        click(R.id.tv_select_top_bar);
        assertTrue(files.downloads.get(1).selected);
        click(R.id.tv_select_top_bar);
        assertFalse(files.downloads.get(0).selected || files.downloads.get(1).selected || files.downloads.get(2).selected);

        tap(1);
        // Cancel leaves edit mode, clears the selection and hides both bars.
        click(R.id.tv_cancel_top_bar);
        assertFalse(files.editMode);
        assertFalse(files.downloads.get(1).selected);
        assertEquals(View.GONE, home.findViewById(R.id.rl_delete_top_bar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_download_bottom_bar).getVisibility());
        editSelect(0);
        // Back does the same as cancel while editing.
        home.onBackPressed();
        assertFalse(files.editMode || files.downloads.get(0).selected);
    }

    @Test
    public void deleteRemovesTheSelectedEntriesAndTheirFilesOnlyWhenAsked() throws Exception {
        open();
        editSelect(0);
        click(R.id.rl_download_bottom_delete);
        confirmDelete(false);
        assertEquals(2, files.downloads.size());
        assertTrue(stored.get(0).exists());
        // A finished delete also ends edit mode.
        assertFalse(files.editMode);

        // After the first delete, downloads[0] is b.mp4, stored[1].
        editSelect(0);
        click(R.id.rl_download_bottom_delete);
        confirmDelete(true);
        assertEquals(1, files.downloads.size());
        assertFalse(stored.get(1).exists());
        assertEquals("c.jpg", Uri.parse(files.downloads.get(0).localUri).getLastPathSegment());

        // The engine's list keeps only the remaining download.
        DownloadManager.getInstance().query(new DownloadQuery());
        idle(0);
        assertEquals(1, files.downloads.size());
    }

    @Test
    public void shareSendsOneItemAsSendAndSeveralAsSendMultiple() throws Exception {
        open();
        editSelect(1);
        click(R.id.rl_download_bottom_share);
        Intent one = sharedIntent();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertNotNull(one.getParcelableExtra(Intent.EXTRA_STREAM));

        // Still in edit mode, so this tap adds c.jpg to b.mp4.
        tap(2);
        click(R.id.rl_download_bottom_share);
        Intent several = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private void menu(int index, int item) {
        row(index).findViewById(R.id.iv_my_file_more).performClick();
        // The item menu is a PopupWindow whose content is a ListView; measuring and laying it out
        // creates its rows, and item picks the entry by position.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.performItemClick(list.getChildAt(item), item, item);
        idle(600);
    }

    @Test
    public void itemMenuPlaysSharesAndDeletesThatItem() throws Exception {
        open();
        // Entry 0 opens a video in SVideoPlayerActivity and, for c.jpg below, an image through the
        // gallery action.
        menu(0, 0);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(SVideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        menu(2, 0);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals("com.peldador.downloader.sing.downloader.forsmule.gallery", gallery.getAction());
        ActivityController<GalleryActivity> shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup();
        assertNotNull(shown.get().imageView.getDrawable());
        shown.pause().stop().destroy();

        menu(1, 1);
        Intent one = sharedIntent();
        assertEquals(Intent.ACTION_SEND, one.getAction());

        // Delete asks first and removes only this item, even with another one selected.
        editSelect(2);
        menu(0, 2);
        confirmDelete(true);
        assertEquals(2, files.downloads.size());
        assertFalse(stored.get(0).exists());
        assertTrue(stored.get(2).exists());
    }
}
