// Stand-in for the outside download library's listener (com.ss.android.socialbase.downloader.depend.AbsDownloadListener).
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class AbsDownloadListener {
    public void onSuccessed(DownloadInfo entity) {
    }

    public void onFailed(DownloadInfo entity, BaseException e) {
    }
}
