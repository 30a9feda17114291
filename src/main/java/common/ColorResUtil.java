package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collection;

import core.AppHolder;

/**
 * Resources of the app context, plus a few small shared helpers.
 */
public class ColorResUtil {

    /** One toast shared by its users, so repeated messages replace each other. */
    public static Toast toast;

    private static Context context() {
        return AppHolder.getInstance().context;
    }

    public static Resources getResources() {
        return context().getResources();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static View inflate(int layoutRes) {
        return LayoutInflater.from(context()).inflate(layoutRes, null);
    }

    public static boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Base64 text to bytes; null when there is none or it is not Base64. */
    public static byte[] decodeBytes(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A cache key for the given bytes: their MD5 in hex. */
    public static String toKey(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
