package image;

import android.graphics.Bitmap;

/**
 * Byte sizes of bitmaps, as the bitmap pool counts them.
 */
public final class BitmapUtils {

    /** Bytes a bitmap of this size and config needs; a null config counts as ARGB_8888. */
    public static int computeByteSize(int width, int height, Bitmap.Config config) {
        return width * height * bytesPerPixel(config);
    }

    /** Bytes allocated for the bitmap, which stays its capacity after a reconfigure. */
    public static int getByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }
}
