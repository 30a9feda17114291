/*
 * Base for link parsers with open, destroy and reset, plus one static cache shared by all parsers
 * that maps a link to its first parsed item.
 */
package app.video;

import com.peldador.downloader.bean.DownloadItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class VideoParser {
    public static Map<String, DownloadItem> cache = new ConcurrentHashMap<>();

    public abstract void open(String url);

    public static void cacheItem(String key, DownloadItem msg) {
        if (!cache.containsKey(key)) cache.put(key, msg);
    }

    public abstract void destroy();

    public abstract void reset();
}
