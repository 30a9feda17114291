package tracker;

/**
 * Link classification for the parsers, and the version of the ADX dialog that is shown (its
 * "adx_has_show_" + version flag marks it seen).
 */
public class EventTracker {
    public static String adxVersion;

    /**
     * Links a parser handles: tmx28.app short links, share pages with a sm_id or recordingId
     * (ShareLinkParser asks the share API for them) and the pages WebVideoParser crawls.
     */
    public static boolean isSupportedUrl(String url) {
        return url.contains("tmx28.app") || needsWebCrawler(url)
                || (url.contains("starmakerstudios.com") && (url.contains("sm_id=") || url.contains("recordingId=")));
    }

    /** Pages whose video only a page script finds (the spider reads their ld+json, owner and video tags). */
    public static boolean needsWebCrawler(String url) {
        return url.contains("smule.com");
    }
}
