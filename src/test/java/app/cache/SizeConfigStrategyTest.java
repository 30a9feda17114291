/*
 * Robolectric tests of SizeConfigStrategy, a store of bitmaps keyed by byte size and config. put
 * stores a bitmap. get(width, height, config) removes and returns a stored bitmap of that config,
 * large enough and reconfigured to the asked size, or null if there is none. The tests also cover
 * the eightfold size limit, bitmaps whose config is null, and the reuse of key objects from the
 * pool queue.
 */
package app.cache;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.graphics.Bitmap.Config.RGB_565;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.peldador.downloader.AppRunner;

import java.util.Queue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

@RunWith(AppRunner.class)
public class SizeConfigStrategyTest {

    private final SizeConfigStrategy strategy = new SizeConfigStrategy();

    @Test
    public void givesBackTheSameOrALargerSizeReconfigured() {
        Bitmap small = Bitmap.createBitmap(10, 10, ARGB_8888);
        Bitmap large = Bitmap.createBitmap(20, 20, ARGB_8888);
        strategy.put(large);
        strategy.put(small);
        // Only ARGB_8888 bitmaps are stored, so a request for RGB_565 finds nothing.
        assertNull(strategy.get(10, 10, RGB_565));
        assertSame(small, strategy.get(10, 10, ARGB_8888));
        // A 15x10 ARGB_8888 request needs 600 bytes; the 10x10 bitmap is gone, so the 20x20 one
        // (1600 bytes) is taken and reshaped to 15x10.
        Bitmap got = strategy.get(15, 10, ARGB_8888);
        assertSame(large, got);
        assertEquals(15, got.getWidth());
        assertEquals(10, got.getHeight());
        // Both bitmaps have been taken, so the pool is empty.
        assertNull(strategy.get(10, 10, ARGB_8888));
    }

    @Test
    @Config(shadows = UnknownFormatBitmap.class)
    public void argb8888AlsoTakesANullConfig() {
        Bitmap unknown = Bitmap.createBitmap(10, 10, ARGB_8888);
        // With the shadow below, a null config still has row bytes, so the bitmap can be stored;
        // an ARGB_8888 request then takes it, and reconfiguring sets its config to ARGB_8888.
        unknown.setConfig(null);
        strategy.put(unknown);
        assertNull(strategy.get(10, 10, RGB_565));
        assertSame(unknown, strategy.get(5, 10, ARGB_8888));
        assertEquals(ARGB_8888, unknown.getConfig());
    }

    /** As on a device, a bitmap of a format without a Config reports null but has its bytes. */
    @Implements(Bitmap.class)
    public static class UnknownFormatBitmap extends ShadowLegacyBitmap {
        @Implementation
        @Override
        protected int getRowBytes() {
            // For a null config, width times 4 bytes per row, so a 10x10 bitmap still counts as
            // 400 bytes.
            return getConfig() == null ? getWidth() * 4 : super.getRowBytes();
        }
    }

    @Test
    public void takesNothingOverEightTimesTheSize() {
        Bitmap big = Bitmap.createBitmap(40, 40, ARGB_8888);
        strategy.put(big);
        // 40x40 ARGB_8888 is 6400 bytes; 10x10 is 400, which is 16 times smaller and refused,
        // while 10x20 is 800, exactly eight times, and is accepted.
        assertNull(strategy.get(10, 10, ARGB_8888));
        assertSame(big, strategy.get(10, 20, ARGB_8888));
    }

    @Test
    public void recyclesItsKeys() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, ARGB_8888);
        // The pool's queue of spare key objects.
        Queue<?> keys = (Queue<?>) strategy.pool.items;
        strategy.put(bitmap);
        strategy.get(10, 10, ARGB_8888);
        // After one put and get, the key used is back in the queue.
        Object key = keys.peek();
        for (int i = 0; i < 3; i++) {
            strategy.put(bitmap);
            assertSame(bitmap, strategy.get(10, 10, ARGB_8888));
        }
        // Three more put/get rounds reuse that one key instead of creating new ones.
        assertEquals(1, keys.size());
        assertSame(key, keys.peek());
    }
}
