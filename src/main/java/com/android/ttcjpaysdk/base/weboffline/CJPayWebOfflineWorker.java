/*
 * Downloads a zipped web bundle, unpacks it into the app cache and reports whether both steps
 * worked. execute records a start time and calls download, which posts its result to the shared
 * work handler, so the completion logic runs on that handler's thread. That logic moves any
 * existing bundle folder aside as a backup, unzips, logs a status and elapsed time, and deletes
 * the archive. It then either drops the backup or restores it, and writes a "finished" marker file
 * only on full success.
 */
package com.android.ttcjpaysdk.base.weboffline;

import android.os.Handler;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CJPayWebOfflineWorker {

    /**
     * Work handler from the shared offline manager; every download callback is posted to it.
     */
    private Handler mWorkHandler;
    public static final String CJ_PAY_WEB_OFFLINE_DATA_DIR = "/cjpayWebData/";
    public static final String CJ_PAY_WEB_OFFLINE_FINISHED = "finished";

    /**
     * Start time in milliseconds per bundle name, overwritten by each later execute for the same
     * name and never removed.
     */
    private Map<String, Long> downloadTimes = new HashMap<>();

    public interface OnWebOfflineListener {
        void onResult(boolean result);
    }

    interface OnDownloadListener {
        void onResult(boolean result);
    }

    public CJPayWebOfflineWorker() {
        mWorkHandler = CJPayWebOfflineManager.getInstance().getWorkHandler();
    }

    /**
     * The listener is called once. It gets false right away on the calling thread if parsing the
     * URL or anything before the download throws; otherwise it is called from the work handler
     * after unzip.
     */
    public void execute(final String webName, final String webUrl, final String bizUrl, final OnWebOfflineListener listener) {
        try {
            final URL url = new URL(webUrl);
            // The archive takes the last path segment of the URL as its name, e.g. a URL ending in
            // /pkg/app.zip is saved as app.zip in the data directory.
            final String urlName = new File(url.getFile()).getName();
            final String dirPath = getPath();
            final String zipPath = dirPath + urlName;
            // Removes an archive left by an earlier run before the new one is written.
            deleteFile(zipPath);

            downloadTimes.put(webName, System.currentTimeMillis());
            download(webUrl, urlName, dirPath, webName, new OnDownloadListener() {
                @Override
                public void onResult(boolean result) {
                    final String dirFile = dirPath + webName;
                    final String tempFile = dirFile + "_temp";
                    // A leftover backup is cleared only when a current folder exists to take its
                    // place.
                    if (new File(dirFile).exists()) {
                        CJPayBasicUtils.deleteDir(tempFile);
                    }
                    // Moves the current bundle aside as a backup; isRename is false when there was
                    // no folder to move.
                    boolean isRename = renameFile(dirFile, tempFile);

                    // Unzip runs even after a failed download, since the outcome needs both flags.
                    // Entries are extracted relative to dirPath, so dirFile is filled only by
                    // entries whose paths begin with webName.
                    boolean isUnzip = unzip(dirPath, zipPath, webName);

                    // Elapsed milliseconds since execute, or -1 if no start time was recorded for
                    // this name.
                    long time = -1;
                    if (downloadTimes.containsKey(webName)) {
                        time = System.currentTimeMillis() - downloadTimes.get(webName);
                    }

                    CJPayWebOfflineLogUtils.uploadMonitorDownload(getDownloadStatus(result, isUnzip), webName, webUrl, bizUrl, time);
                    CJPayWebOfflineLogUtils.webOfflineReport(getDownloadStatus(result, isUnzip), webName, webUrl, bizUrl, time);

                    deleteFile(zipPath);
                    // On success the backup is dropped; on any failure the partial folder is
                    // deleted and the backup renamed back, so the previous bundle survives.
                    if (isRename) {
                        if (result && isUnzip) {
                            CJPayBasicUtils.deleteDir(tempFile);
                        } else {
                            CJPayBasicUtils.deleteDir(dirFile);
                            renameFile(tempFile, dirFile);
                        }
                    }

                    if (result && isUnzip) {
                        createFinishFlag(dirFile);
                    }
                    if (listener != null) {
                        listener.onResult(result && isUnzip);
                    }
                }
            });
        } catch (Throwable e) {
            if (listener != null) {
                listener.onResult(false);
            }
        }

    }

    /**
     * Errors are swallowed; without the marker the bundle is simply not marked complete.
     */
    private void createFinishFlag(String dirFile) {
        try {
            File file = new File(dirFile, CJ_PAY_WEB_OFFLINE_FINISHED);
            file.createNewFile();
        } catch (Throwable e) {
        }

    }

    private String getPath() {
        try {
            // The data-directory constant ends with a slash, so callers append file and folder
            // names directly to this path.
            return CJPayHostInfo.applicationContext.getCacheDir().getPath() + CJ_PAY_WEB_OFFLINE_DATA_DIR;
        } catch (Exception e) {
            return "/Android/data" + CJ_PAY_WEB_OFFLINE_DATA_DIR;
        }
    }

    /**
     * Writes the whole response to dirPath/fileName and reports true. It reports false if the
     * request fails or any read or write throws, and both outcomes go through mWorkHandler.
     */
    private void download(final String url, final String fileName, final String dirPath, final String loadUrl, final OnDownloadListener listener) {

        CJPayNetworkManager.downloadFile(url, new ICJPayDownloadFileCallback() {
            @Override
            public void onResponse(final InputStream is) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        FileOutputStream fos = null;
                        try {
                            byte[] bytes = readInputStream(is);

                            File file = new File(dirPath);
                            // mkdir creates only the last directory level, so the parent of
                            // dirPath must already exist.
                            if(!file.exists()){
                                file.mkdir();
                            }
                            File imageFile = new File(file + File.separator + fileName);
                            fos = new FileOutputStream(imageFile);
                            fos.write(bytes);
                            fos.close();
                            if (is != null) {
                                is.close();
                            }
                            listener.onResult(true);
                        } catch (Throwable e) {
                            closeQuietly(fos);
                            closeQuietly(is);
                            listener.onResult(false);
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(false);
                    }
                });
            }
        });

    }

    /**
     * Returns true only if every entry is extracted. An entry whose name contains ".." stops
     * extraction with false, and entries written before it stay on disk; any thrown error also
     * gives false.
     */
    private boolean unzip(String dirPath, String zipFile, String loadUrl) {
        final int BUFFER = 2048;

        BufferedOutputStream dest = null;
        BufferedInputStream is = null;
        ZipFile zipfile = null;
        try {
            ZipEntry entry;
            zipfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> e = zipfile.entries();

            while (e.hasMoreElements()) {
                entry = (ZipEntry) e.nextElement();
                // 防止多跳目录漏洞
                if (entry.getName().contains("..")) {
                    return false;
                }
                // Directory entries are made with mkdirs. File entries get their parent folders
                // created first, because an archive need not list its directories.
                if (entry.isDirectory()) {
                    File file = new File(dirPath + entry.getName());
                    file.mkdirs();
                } else {
                    int count;
                    byte data[] = new byte[BUFFER];
                    is = new BufferedInputStream(zipfile.getInputStream(entry));

                    File file = new File(dirPath + entry.getName());
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    // Copies in 2048-byte chunks and closes each entry's streams before the next;
                    // finally closes whatever is still open after an error.
                    FileOutputStream fos = new FileOutputStream(file);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    while ((count = is.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                    is.close();

                }
            }
            zipfile.close();
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(dest);
            closeQuietly(is);
            closeQuietly(zipfile);
        }
        return true;

    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream and buffers everything in memory; the input
     * stream is left open for the caller.
     */
    private byte[] readInputStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Returns false for null or a missing path; otherwise returns File.delete's result, which is
     * false for a non-empty directory.
     */
    public static boolean deleteFile(String sPath) {
        if (null == sPath) {
            return false;
        }

        File file = new File(sPath);
        // 路径存在才进行删除
        if (!file.exists()) {
            return false;
        }

        return file.delete();
    }

    /**
     * Returns false when the source does not exist, otherwise the result of renameTo.
     */
    private static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (oldFile.exists()) {
            return oldFile.renameTo(newFile);
        }

        return false;
    }

    /**
     * Status for logging: "1" download failed, "2" downloaded but unzip failed, "0" both
     * succeeded; a download failure takes priority.
     */
    private String getDownloadStatus(boolean download, boolean unzip) {
        if (!download) {
            return "1";
        } else if (!unzip) {
            return "2";
        }
        return "0";
    }

}
