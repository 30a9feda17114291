package player;

/**
 * Details of a seek, passed to MediaPlayerApi.Listener.onSeekedWithInfo.
 */
public class SeekInfo {
}
