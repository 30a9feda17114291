package com.hot.downloader;

/**
 * A request for the whole download list, answered through DownloadTask.onDownloadListLoaded.
 */
public class DownloadQuery {
}
