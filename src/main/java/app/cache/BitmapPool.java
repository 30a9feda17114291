/*
 * Contract for reusing bitmaps: fetch one by width, height and config, return one to the pool,
 * trim the pool or empty it.
 */
package app.cache;

import android.graphics.Bitmap;

public interface BitmapPool {

    Bitmap getDirty(int width, int height, Bitmap.Config config);
    Bitmap get(int width, int height, Bitmap.Config config);
    boolean put(Bitmap bitmap);
    void trimToSize(int size);
    void clearMemory();
}
