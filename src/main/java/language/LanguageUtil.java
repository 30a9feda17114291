package language;

import android.content.Context;

import com.hot.downloader.DownloadConfig;
import com.hot.downloader.DownloadInitializer;
import com.peldador.downloader.bean.LanguageItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.ChangeLanguageUtil;

import java.io.File;

import common.ColorResUtil;
import core.AppHolder;

/**
 * The current language's name, and the download folder and engine start-up.
 */
public class LanguageUtil {

    /** The chosen language's name, or the device-language entry when there is no choice. */
    public static String getCurrentLanguageName() {
        LanguageItem item = ChangeLanguageUtil.getChosenLanguage();
        return item != null ? item.name : ColorResUtil.getString(R.string.set_language_device_language);
    }

    /** The app's own download folder (external files, else internal files). */
    public static String getSaveDir() {
        Context context = AppHolder.getInstance().context;
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    public static boolean isInitialized() {
        return DownloadInitializer.isInitialized();
    }

    /** Starts the download engine as the Application's start does, if it has not run yet. */
    public static void initialize() {
        File dir = new File(getSaveDir());
        dir.mkdirs();
        DownloadConfig config = new DownloadConfig();
        config.saveDir = dir.getAbsolutePath();
        config.notifyWhenNoNetwork = false;
        config.showMeteredNetwork = false;
        config.maxConcurrentDownload = 3;
        config.threadCount = 4;
        DownloadInitializer.init(AppHolder.getInstance().context, config);
    }
}
