/*
 * Checks DownloadHelper's file name, MIME type and URL name helpers on fixed inputs: unsafe
 * characters, blank or null names, a long name cut to 120 characters and names with no known type.
 */
package download;

import static org.junit.Assert.assertEquals;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class DownloadHelperTest {

    @Test
    public void namesAreMadeSafeShortAndNeverEmpty() {
        // Each of / : * ? | becomes _, outer spaces are trimmed and inner spaces are kept.
        assertEquals("a_b_c_ _d_.mp4", DownloadHelper.normalizeFileName(" a/b:c* ?d|.mp4 "));
        assertEquals("downloadfile", DownloadHelper.normalizeFileName("  "));
        assertEquals("downloadfile", DownloadHelper.normalizeFileName(null));
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longName.append('x');
        }
        // 200 x's plus ".m4a" is 204 characters; the result keeps the extension, leaving 116 x's.
        String cut = DownloadHelper.normalizeFileName(longName + ".m4a");
        assertEquals(120, cut.length());
        assertEquals(true, cut.endsWith("xxx.m4a"));
        // no type known for the name: the caller's type is used instead (DownloadUtil)
        assertEquals("application/unknown", DownloadHelper.getMimeType("noextension"));
        assertEquals("application/unknown", DownloadHelper.getMimeType("clip.zzz"));
        // The name is the last path segment with the query string dropped.
        assertEquals("song.m4a", DownloadHelper.guessFileName("http://127.0.0.1/media/song.m4a?x=1", null, null));
    }
}
