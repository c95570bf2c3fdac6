// Stand-in for the outside download library's start callback (com.ss.android.socialbase.downloader.downloader.IDownloadStartCallback).
package com.ss.android.socialbase.downloader.downloader;

public interface IDownloadStartCallback {
    void onStart(int downloadId);
}
