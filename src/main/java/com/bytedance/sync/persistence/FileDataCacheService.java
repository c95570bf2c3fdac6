/*
 * Writes byte arrays to files and reads them back as UTF-8 text, with each file's absolute path
 * serving as the key callers keep. putData builds a path under a per-sync-id directory unless one
 * is given; readData and deleteFile take that returned path back, and deleteAllFiles clears one
 * sync id's directory. Failures are logged and reported as null or false instead of being thrown.
 */
package com.bytedance.sync.persistence;

import android.content.Context;

import com.bytedance.sync.interfaze.IFileDataCacheService;
import com.bytedance.sync.logger.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps data too large for the database in files under the app's files directory:
 * sync_sdk/&lt;syncId&gt;/&lt;type&gt;_&lt;cursor&gt;; the path of a file is its cache key.
 */
public final class FileDataCacheService implements IFileDataCacheService {
    private final File mRoot;

    public FileDataCacheService(Context context) {
        mRoot = new File(context.getFilesDir(), "sync_sdk");
    }

    @Override
    public String putData(String type, long syncId, long cursor, byte[] data, String path) {
        // A given path overrides the layout; otherwise type "x", syncId 7 and cursor 12 give
        // <filesDir>/sync_sdk/7/x_12.
        File file = path != null ? new File(path) : new File(new File(mRoot, String.valueOf(syncId)), type + "_" + cursor);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtils.e("can not make cache dir " + dir);
            return null;
        }
        // FileOutputStream truncates an existing file, so writing the same key again replaces its
        // content; null data leaves an empty file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data == null ? new byte[0] : data);
        } catch (IOException e) {
            LogUtils.e("write cache file failed: " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public String putData(String type, long syncId, long cursor, byte[] data) {
        return putData(type, syncId, cursor, data, null);
    }

    @Override
    public String readData(long syncId, String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        File file = new File(cacheKey);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length; the loop stops when it is full or read
            // returns -1, and only the off bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("read cache file failed: " + e);
            return null;
        }
    }

    @Override
    public void deleteFile(String cacheKey) {
        if (cacheKey != null) {
            new File(cacheKey).delete();
        }
    }

    @Override
    public boolean deleteAllFiles(long syncId) {
        File dir = new File(mRoot, String.valueOf(syncId));
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // Every file is tried even after one fails, with ok recording any failure; the
                // directory delete only works once it is empty, and a missing directory counts as
                // success.
                ok &= f.delete();
            }
        }
        return (!dir.exists() || dir.delete()) && ok;
    }
}
