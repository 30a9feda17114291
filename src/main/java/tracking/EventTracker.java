package tracking;

import com.peldador.downloader.analyze.AnalyticsUtil;

/**
 * The video player's event log; the events go to the app's analytics log.
 */
public class EventTracker {

    public static void trackEvent(String name) {
        AnalyticsUtil.logEvent(name);
    }

    public static void trackEventWithExtra(String name, String key, String value) {
        AnalyticsUtil.logEvent(name, key, value);
    }
}
