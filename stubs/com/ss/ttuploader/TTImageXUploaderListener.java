// Stand-in for the outside image uploader's listener (com.ss.ttuploader.TTImageXUploaderListener).
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    /** msgType 1: progress (value in percent); 3: a file is done; 4: a file failed. */
    void onNotify(int msgType, long value, TTImageXInfo info);
}
