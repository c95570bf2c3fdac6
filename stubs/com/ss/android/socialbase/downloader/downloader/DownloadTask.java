// Stand-in for the outside download library's task builder (com.ss.android.socialbase.downloader.downloader.DownloadTask).
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;

public class DownloadTask {
    final Downloader downloader;
    String url;
    String name;
    String savePath;
    AbsDownloadListener listener;

    DownloadTask(Downloader downloader) {
        this.downloader = downloader;
    }

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask name(String name) {
        this.name = name;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** The listener is called on the download's worker thread. */
    public DownloadTask subThreadListener(AbsDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int asyncDownload(IDownloadStartCallback callback) {
        int id = downloader.start(this);
        if (callback != null) {
            callback.onStart(id);
        }
        return id;
    }
}
