/*
 * Performs one LoadHandler request with HttpURLConnection on a worker thread. Headers are set
 * first, then a POST sends a UTF-8 form-urlencoded body, then the whole answer body is read.
 * Afterwards the handler always leaves the manager's queue, so an equal request can be queued
 * again. The listener then gets the 2xx flag and the body on the main looper.
 */
package loader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs one queued request on the loader's executor, takes it out of the queue when done and answers
 * its listener on the main thread.
 */
public class LoadRunnable implements Runnable {
    public final LoaderManager manager;
    public final LoadHandler handler;

    public LoadRunnable(LoaderManager manager, LoadHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean success = false;
        String response = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(handler.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Request properties must be set before the output stream or the response code is
            // asked for, since both open the connection.
            if (handler.headers != null) {
                for (Map.Entry<String, String> e : handler.headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (handler.post) {
                StringBuilder form = new StringBuilder();
                if (handler.params != null) {
                    for (Map.Entry<String, String> e : handler.params.entrySet()) {
                        // Params {a=1, b=x y} give "a=1&b=x+y", in the map's iteration order.
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            success = code >= 200 && code < 300;
            // A non-2xx answer is read from the error stream, which can be null, in which case the
            // listener gets a null body.
            InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                in.close();
                response = body.toString("UTF-8");
            }
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        // Removal comes before the post, so a listener can queue the same url and method again
        // from its callback.
        manager.queue.remove(handler);
        final boolean ok = success;
        final String body = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read only at delivery time and may be null.
                if (handler.listener != null) handler.listener.onLoaded(ok, body);
            }
        });
    }
}
