// Stand-in for the offline-package SDK (com.bytedance.geckox.lock.ChannelUpdateLock): a file lock
// on a channel's update.lock, so one channel is updated by one update at a time (threads of this
// process included).
package com.bytedance.geckox.lock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ChannelUpdateLock {
    private static final Set<String> HELD = Collections.synchronizedSet(new HashSet<String>());

    private final String mPath;
    private final RandomAccessFile mFile;
    private final FileLock mLock;

    private ChannelUpdateLock(String path, RandomAccessFile file, FileLock lock) {
        mPath = path;
        mFile = file;
        mLock = lock;
    }

    /**
     * The lock, or null when another update holds it.
     */
    public static ChannelUpdateLock tryLock(String path) throws Exception {
        if (!HELD.add(path)) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            File f = new File(path);
            f.getParentFile().mkdirs();
            file = new RandomAccessFile(f, "rw");
            FileChannel channel = file.getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                file.close();
                HELD.remove(path);
                return null;
            }
            return new ChannelUpdateLock(path, file, lock);
        } catch (Exception e) {
            if (file != null) {
                file.close();
            }
            HELD.remove(path);
            throw e;
        }
    }

    public void unLock() throws Exception {
        try {
            mLock.release();
            mFile.close();
        } finally {
            HELD.remove(mPath);
        }
    }
}
