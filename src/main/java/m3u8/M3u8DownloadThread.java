/*
 * Runs a whole m3u8 download on its own thread. readPlaylist collects the segment URLs, following
 * a nested playlist, and run then streams each segment in order into one file. Progress is
 * reported after each segment, then success, or onError for the first exception. Every report goes
 * through report, which posts to the main looper and reads the manager's callback at delivery
 * time, so whichever callback is set then receives it.
 */
package m3u8;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import download.DownloadHelper;
import i4.M3U8PreferenceHelper;
import t3.DownloadDirs;

/**
 * Downloads an m3u8 stream: fetches the playlist (the first variant of a master playlist) and
 * writes its segments one after another into one file in the folder under "TAG_SAVE_DIR_M3U8".
 * The file is named after the playlist URL, so the same stream gives the same file.
 */
public class M3u8DownloadThread extends Thread {
    private final M3u8Manager manager;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public M3u8DownloadThread(M3u8Manager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            List<URL> segments = new ArrayList<>();
            readPlaylist(new URL(url), segments);
            // A stored folder wins; with no preferences object or no stored value, the default
            // download folder is used.
            String dir = M3U8PreferenceHelper.preferences == null ? null
                    : M3U8PreferenceHelper.preferences.getString("TAG_SAVE_DIR_M3U8", null);
            // The name is the URL's hashCode as eight hex digits; a hash of -1, for example, gives
            // "ffffffff.mp4".
            File file = new File(dir != null ? dir : DownloadDirs.defaultDir.getAbsolutePath(),
                    String.format("%08x.mp4", url.hashCode()));
            file.getParentFile().mkdirs();
            byte[] buffer = new byte[16384];
            // FileOutputStream truncates an existing file, so the same stream is written again
            // from the start.
            try (OutputStream out = new FileOutputStream(file)) {
                for (int i = 0; i < segments.size(); i++) {
                    try (InputStream in = open(segments.get(i))) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // With 4 segments the callback sees 1/4 up to 4/4, then onSuccess.
                    report(i + 1, segments.size(), null, null);
                }
            }
            // done and total are ignored for success and error reports.
            report(0, 0, file, null);
        } catch (Exception e) {
            e.printStackTrace();
            report(0, 0, null, e);
        }
    }

    /** Adds the playlist's segment URLs; a line naming another playlist is followed instead. */
    private void readPlaylist(URL playlist, List<URL> segments) throws IOException {
        // Any IOException here, including one from open, reaches run's catch and becomes onError.
        String text = DownloadHelper.readText(open(playlist));
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            URL item = new URL(playlist, line);
            // The first nested playlist replaces the rest of this one, so in a master playlist
            // only the first variant is read.
            if (item.getPath().endsWith(".m3u8")) {
                readPlaylist(item, segments);
                return;
            }
            segments.add(item);
        }
    }

    private InputStream open(URL target) throws IOException {
        HttpURLConnection conn = DownloadHelper.openConnection(target);
        // A status of 400 or higher throws, which ends run through its catch with onError.
        if (conn.getResponseCode() >= 400) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + target);
        }
        return conn.getInputStream();
    }

    /** Calls the manager's current callback on the main thread. */
    private void report(final int done, final int total, final File file, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                M3u8Callback callback;
                // The callback field can be replaced from elsewhere; reading it under the
                // manager's lock gets the current one.
                synchronized (manager) {
                    callback = manager.callback;
                }
                // With no callback set, the report is dropped.
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onProgress(done, total);
                }
            }
        });
    }
}
