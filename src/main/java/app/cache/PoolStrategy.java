package app.cache;

import android.graphics.Bitmap;

/**
 * How a bitmap pool keeps its bitmaps and finds one to reuse for a request.
 */
public interface PoolStrategy {

    /** Returns a pooled bitmap usable for the request, reconfigured to it, or null. */
    Bitmap get(int width, int height, Bitmap.Config config);

    String bitmapKey(Bitmap bitmap);

    void put(Bitmap bitmap);
}
