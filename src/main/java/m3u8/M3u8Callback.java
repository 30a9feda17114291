package m3u8;

import com.peldador.downloader.util.EventUtil;

import java.io.File;

/**
 * Told on the main thread how an m3u8 download goes; override what is needed.
 */
public class M3u8Callback {
    /** After each segment written. */
    public void onProgress(int done, int total) {
    }

    /** Tells the Download tab that the download finished (event 9001), as a finished engine download does. */
    public void onSuccess(File file) {
        EventUtil.post(9001);
    }

    public void onError(Exception e) {
    }
}
