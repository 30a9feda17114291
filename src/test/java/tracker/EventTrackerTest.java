/*
 * Checks EventTracker's two static URL tests. Share links with recordingId or sm_id, short
 * tmx28.app links and a recording page are supported. Of these, only the page needs the web
 * crawler.
 */
package tracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tracker.EventTracker.isSupportedUrl;
import static tracker.EventTracker.needsWebCrawler;

import org.junit.Test;

public class EventTrackerTest {
    private static final String SHARE = "https://m.starmakerstudios.com/d/playrecording?app=sm&";
    private static final String PAGE = "https://www.smule.com/recording/evening-song/1234_5678";

    @Test
    public void onlyLinksAParserHandlesAreSupportedAndOnlyCrawledPagesNeedTheCrawler() {
        assertTrue(isSupportedUrl(SHARE + "from_sid=3&recordingId=7001"));
        assertTrue(isSupportedUrl(SHARE + "sm_id=5001&from_user_id=9"));
        assertTrue(isSupportedUrl("https://tmx28.app/Ab3x"));
        assertTrue(isSupportedUrl(PAGE));
        // a share page without a recording to ask the API for, and other sites
        assertFalse(isSupportedUrl("https://m.starmakerstudios.com/user/123"));
        assertFalse(isSupportedUrl("https://example.com/v?recordingId=7001"));

        assertTrue(needsWebCrawler(PAGE));
        assertFalse(needsWebCrawler("https://tmx28.app/Ab3x"));
        assertFalse(needsWebCrawler(SHARE + "recordingId=7001"));
    }
}
