// Stand-in for the outside image uploader (com.ss.ttuploader.TTImageXUploader). The upload service
// is not available, so start reports each file as failed on a background thread: error code 1 when
// the file can't be read, 2 when it can but there is nothing to send it to.
package com.ss.ttuploader;

import java.io.File;

public class TTImageXUploader {
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_SINGLE_COMPLETE = 3;
    public static final int MSG_FAIL = 4;

    private String uploadToken;
    private String domain;
    private int sliceRetryCount;
    private int fileRetryCount;
    private int socketNum;
    private int sliceTimeout;
    private boolean openBoe;
    private int enableHttps = 1;
    private int fileType;
    private String[] paths = new String[0];
    private volatile TTImageXUploaderListener listener;
    private volatile boolean closed;

    public void setUploadToken(String token) {
        uploadToken = token;
    }

    public void setImageUploadDomain(String host) {
        domain = host;
    }

    public void setSliceReTryCount(int count) {
        sliceRetryCount = count;
    }

    public void setFileRetryCount(int count) {
        fileRetryCount = count;
    }

    public void setSocketNum(int num) {
        socketNum = num;
    }

    public void setSliceTimeout(int seconds) {
        sliceTimeout = seconds;
    }

    public void setOpenBoe(boolean open) {
        openBoe = open;
    }

    public void setEnableHttps(int enable) {
        enableHttps = enable;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void setFilePath(int type, String[] filePaths) {
        fileType = type;
        paths = filePaths != null ? filePaths.clone() : new String[0];
    }

    public void start() {
        final String[] files = paths;
        new Thread(() -> {
            for (int i = 0; i < files.length && !closed; i++) {
                TTImageXInfo info = new TTImageXInfo();
                info.mFileIndex = i;
                File file = files[i] == null ? null : new File(files[i]);
                info.mErrcode = file == null || !file.canRead() ? 1 : 2;
                TTImageXUploaderListener l = listener;
                if (l != null) {
                    l.onNotify(MSG_FAIL, info.mErrcode, info);
                }
            }
        }, "imagex-upload").start();
    }

    /** No notifications are sent after close. */
    public void close() {
        closed = true;
        listener = null;
    }
}
