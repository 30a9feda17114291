package loader;

import java.util.Map;

/**
 * One HTTP request for {@link LoaderManager}: the url, form params and headers, GET or POST, and the
 * listener that gets the answer. Two handlers for the same request (url and method) are equal, so a
 * request already in the queue is not queued again.
 */
public class LoadHandler {
    public String url;
    public Map<String, String> params;
    public Listener listener;
    public boolean post;
    public Map<String, String> headers;
    public Object tag;

    public interface Listener {
        /** Called on the main thread; success is a 2xx answer, response its body (null if none came). */
        void onLoaded(boolean success, String response);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadHandler)) return false;
        LoadHandler h = (LoadHandler) o;
        return post == h.post && (url == null ? h.url == null : url.equals(h.url));
    }

    @Override
    public int hashCode() {
        return (url == null ? 0 : url.hashCode()) * 31 + (post ? 1 : 0);
    }
}
