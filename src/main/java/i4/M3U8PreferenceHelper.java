package i4;

import android.content.SharedPreferences;

/**
 * The m3u8 downloader's preferences ("M3U8PreferenceHelper"); "TAG_SAVE_DIR_M3U8" holds its folder.
 */
public class M3U8PreferenceHelper {
    public static SharedPreferences preferences;
}
