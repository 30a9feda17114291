/*
 * Checks that the three static paths of MediaPaths are the app's package name with ".gallery",
 * ".audio" and ".video" appended.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MediaPathsTest {

    @Test
    public void givesTheThreePathsFromThePackageName() {
        // Must match the package name of the app the runner loads; if it changes, this literal
        // must change too.
        String pkg = "com.peldador.downloader.sing.downloader.forsmule";
        assertEquals(pkg + ".gallery", MediaPaths.galleryPath);
        assertEquals(pkg + ".audio", MediaPaths.audioPath);
        assertEquals(pkg + ".video", MediaPaths.videoPath);
    }
}
