package com.hot.downloader;

/**
 * Settings handed to DownloadInitializer.init.
 */
public class DownloadConfig {
    /** Folder the downloads are written to. */
    public String saveDir;
    /** Ask (DownloadTask.onDownloadNetworkConfirm) before downloading with no network. */
    public boolean notifyWhenNoNetwork;
    /** The same on a metered network. */
    public boolean showMeteredNetwork;
    /** Downloads running at once; the others wait as pending (190). */
    public int maxConcurrentDownload;
    /** Connections per download; kept as configured, each download here uses one. */
    public int threadCount;
}
