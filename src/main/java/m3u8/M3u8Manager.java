package m3u8;

/**
 * Holds the callback the m3u8 downloads report to (the latest one set).
 */
public class M3u8Manager {
    public static M3u8Manager instance;
    public M3u8Callback callback;
}
