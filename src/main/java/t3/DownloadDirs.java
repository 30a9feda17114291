package t3;

import android.os.Environment;

import java.io.File;

/**
 * Download folders.
 */
public class DownloadDirs {
    /** Used when no save folder is configured: the public Download folder. */
    public static File defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
}
