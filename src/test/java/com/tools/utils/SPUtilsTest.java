/*
 * Checks SPUtils reads for keys that were never written or were cleared, and that a written value
 * replaces the default until it is cleared.
 */
package com.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class SPUtilsTest {

    /** Unwritten (or cleared) keys read false / null, or the default given. */
    @Test
    public void unwrittenKeysReadAsTheirDefaults() {
        assertFalse(SPUtils.getBoolean("has_5_star"));
        assertTrue(SPUtils.getBoolean("download_guide", true));
        assertNull(SPUtils.getString("ad_home_show_time_ext"));
        assertEquals("", SPUtils.getString("country_custom_key", ""));

        SPUtils.put("download_guide", false);
        SPUtils.put("ad_home_show_time_ext", "{\"num\":1}");
        assertFalse(SPUtils.getBoolean("download_guide", true));
        assertEquals("{\"num\":1}", SPUtils.getString("ad_home_show_time_ext"));
        // After clear the key reads as unwritten again: null, not an empty string.
        SPUtils.clear("ad_home_show_time_ext");
        assertNull(SPUtils.getString("ad_home_show_time_ext"));
    }
}
