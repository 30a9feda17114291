/*
 * Builds three names when the class loads by adding .gallery, .audio and .video to the app's
 * package name; AppHolder must hold a context before this class is first used.
 */
package app.media;

import core.AppHolder;

public class MediaPaths {
    public static final String galleryPath;
    public static final String audioPath;
    public static final String videoPath;

    static {
        String opPackageName = AppHolder.getInstance().context.getOpPackageName();
        galleryPath = opPackageName + ".gallery";
        audioPath = opPackageName + ".audio";
        videoPath = opPackageName + ".video";
    }
}
