/*
 * Reads and clears the system clipboard through the application context held in AppHolder.
 */
package common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import core.AppHolder;

/**
 * Text on the system clipboard.
 */
public class ClipboardUtil {

    private static ClipboardManager manager() {
        return (ClipboardManager) AppHolder.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The clipboard's text, or null when it holds none. */
    public static String getClipText() {
        ClipData clip = manager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText turns non-text items, such as a Uri, into text instead of returning
        // nothing.
        CharSequence text = clip.getItemAt(0).coerceToText(AppHolder.getInstance().context);
        return text == null ? null : text.toString();
    }

    public static void clear() {
        ClipboardManager manager = manager();
        // clearPrimaryClip needs API 28; older systems get an empty plain-text clip instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip();
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
