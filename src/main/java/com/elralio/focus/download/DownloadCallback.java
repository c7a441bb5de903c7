/*
 * Receives the progress and the one final outcome of each download task from DownloadAgent4Custom.
 */
package com.elralio.focus.download;

/**
 * Results of a download, called on the download's own thread.
 */
public interface DownloadCallback {
    void onSucceed(String path);

    void onLoading(long total, long current, int percent);

    void onFailed(String message);
}
