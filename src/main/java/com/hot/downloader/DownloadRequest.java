package com.hot.downloader;

import download.DownloadTask;

/**
 * One download to hand to DownloadManager.enqueue.
 */
public class DownloadRequest {
    public final String url;
    /** Name of the file in the save folder. */
    public String fileName;
    public String mimeType;
    public String title;
    /** Caller data kept with the download; it comes back as DownloadBean.extraJson (extraInfo wins). */
    public String cookies;
    public String extraInfo;
    /** Download again although a finished file of the same name exists. */
    public boolean forceDownload;
    /** Asked to confirm the download and told about its progress and status. */
    public DownloadTask listener;

    public DownloadRequest(String url) {
        this.url = url;
    }
}
