package m3u8;

import java.io.File;

/**
 * Told on the main thread how an m3u8 download goes; override what is needed.
 */
public class M3u8Callback {
    /** After each segment written. */
    public void onProgress(int done, int total) {
    }

    public void onSuccess(File file) {
    }

    public void onError(Exception e) {
    }
}
