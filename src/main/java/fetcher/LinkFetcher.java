package fetcher;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves short share links (tmx28.app) off the main thread: one request to the short link, whose
 * redirect names the share URL. The share URL itself is not requested.
 */
public class LinkFetcher {
    public static LinkFetcher instance;
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /** A fetch's result callback; a subclass carries what its result needs. */
    public static class Callback<T> {
    }

    /** The URL that {@code url} redirects to, or null when it answers without a redirect. */
    public String resolve(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        int code = conn.getResponseCode();
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        if (code / 100 != 3 || location == null) return null;
        return new URL(new URL(url), location).toString();
    }
}
