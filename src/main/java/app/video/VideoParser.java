package app.video;

import com.peldador.downloader.bean.DownloadItem;

import java.util.HashMap;

public abstract class VideoParser {
    public static HashMap<String, DownloadItem> cache = new HashMap<>();

    public abstract void open(String url);

    public static void cacheItem(String key, DownloadItem msg) {
        if (!cache.containsKey(key)) cache.put(key, msg);
    }

    public abstract void destroy();

    public abstract void reset();
}
