/*
 * Builds and starts an intent that opens a downloaded file, choosing the viewer by MIME type.
 * Video types go to the app's player activity with a plain file URI. Other types go to ACTION_VIEW
 * with a URI from FileUtil and read permission granted. When no app can handle the intent, the
 * error is printed and nothing else happens.
 */
package downloadkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hot.downloader.DownloadBean;
import com.peldador.downloader.act.SVideoPlayerActivity;
import com.peldador.downloader.util.FileUtil;

import java.io.File;

import download.DownloadHelper;

/**
 * Opens a finished download: a video in the app's player, anything else in another app.
 */
public class FileOpenUtil {

    public static void openFile(Context context, DownloadBean bean) {
        File file = new File(Uri.parse(bean.localUri).getPath());
        // The bean's own MIME type wins; only when it is null is the type guessed from the file
        // name.
        String type = bean.mimeType != null ? bean.mimeType : DownloadHelper.getMimeType(file.getName());
        Intent intent;
        // For example, "video/mp4" takes the player branch, while "application/pdf" goes to an
        // outside viewer.
        if (type.startsWith("video/")) {
            intent = new Intent(context, SVideoPlayerActivity.class).setData(Uri.fromFile(file));
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileUtil.file2Uri(file.getAbsolutePath()), type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
