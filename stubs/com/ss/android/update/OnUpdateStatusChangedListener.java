// Stand-in for the app update SDK (com.ss.android.update): progress of an update check and
// download. Status 1 means a newer version is available.
package com.ss.android.update;

public interface OnUpdateStatusChangedListener {
    void updateProgress(int byteSoFar, int contentLength, boolean pre);

    void onUpdateStatusChanged(int status);

    void saveDownloadInfo(int size, String etag, boolean pre);

    void downloadResult(boolean isSuccess, boolean pre);

    void onPrepare(boolean pre);
}
