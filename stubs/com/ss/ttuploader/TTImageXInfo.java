// Stand-in for the outside image uploader's per-file result (com.ss.ttuploader.TTImageXInfo).
package com.ss.ttuploader;

public class TTImageXInfo {
    /** Where the service stored the file. */
    public String mStoreUri;
    /** Index of the file in the list given to setFilePath. */
    public int mFileIndex;
    /** JSON text with the file's name, uri and size. */
    public String mMediaInfo;
    /** Non-zero on failure. */
    public long mErrcode;
}
