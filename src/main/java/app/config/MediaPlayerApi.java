/*
 * Declares read-only queries on a media player's state, plus a nested listener for its lifecycle
 * and seek events.
 */
package app.config;

import player.SeekInfo;

public interface MediaPlayerApi {

    int getPosition();

    /**
     * Every callback gets the reporting player as its first argument, so one listener can serve
     * several players; the seek callbacks differ only in the extra position, time, range, info or
     * flag values they carry.
     */
    interface Listener {
        void onStarted(MediaPlayerApi mediaPlayer);

        void onStartedAt(MediaPlayerApi mediaPlayer, int position);

        void onSeeked(MediaPlayerApi mediaPlayer);

        void onSeekedTo(MediaPlayerApi mediaPlayer, int position);

        void onSeekedRange(MediaPlayerApi mediaPlayer, int position, int timeRange);

        /**
         * Three separate positions are reported here, so a listener can compare the requested
         * seekTo with the resultPosition the player actually reached.
         */
        void onSeekedWindow(MediaPlayerApi mediaPlayer, int seekFrom, int seekTo, int resultPosition);

        void onSeekedAtTime(MediaPlayerApi mediaPlayer, long seekToTime);

        void onSeekedBetween(MediaPlayerApi mediaPlayer, long seekFromTime, long seekToTime);

        void onSeekedWithInfo(MediaPlayerApi mediaPlayer, SeekInfo seekInfo);

        void onSeekedFlag(MediaPlayerApi mediaPlayer, boolean programmatic);

        void onPrepared(MediaPlayerApi mediaPlayer);

        void onStopped(MediaPlayerApi mediaPlayer);

        void onReleased(MediaPlayerApi mediaPlayer);
    }

    int getDuration();

    boolean isPrepared();

    boolean isMuted();

    boolean isPlaying();

    boolean isBuffering();

    boolean isStopped();

    boolean isLooping();
}
