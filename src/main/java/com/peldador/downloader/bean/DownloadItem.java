package com.peldador.downloader.bean;

/**
 * One parsed recording: its page, media source, pictures, author and caption. Travels as JSON.
 */
public class DownloadItem {
    /** The link the user entered. */
    public String url;
    /** The media file's URL. */
    public String source;
    public String poster;
    public String avatar;
    public String name;
    public String content;
    /** "video" or "audio". */
    public String type;
}
