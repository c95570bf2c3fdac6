/*
 * Downloads a URL into a local file in byte-range segments and keeps progress in
 * DownloadSharedPrefs, so a later call can resume where the last one stopped.
 * downloadByBreakResume compares the stored url, path, size and segment count to choose finish,
 * resume or new. A new download first probes the length and resets the stored state. Both new and
 * resumed downloads then go through retryDownload, which walks the segments either in sequence or
 * on a thread pool and skips any segment already flagged done. setUseThreadPool and
 * setDownloadRetryTime only affect downloads started after they are called.
 */
package com.bytedance.lynx.webview.download;

import android.util.SparseArray;

import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.util.DataUploadUtils;
import com.bytedance.lynx.webview.util.DownloadUtils;
import com.bytedance.lynx.webview.util.FileUtils;
import com.bytedance.lynx.webview.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadPluginUtil {

    private final String mUrl;
    private final String mPath;
    private long mLength;
    private final DownloadSharedPrefs mDownloadSharePrefs;
    /**
     * Chooses between the thread-pool and sequential paths in retryDownload; false unless
     * setUseThreadPool is called.
     */
    private boolean mUseThreadPool;

    private static final int SEGMENT_NUM_LIMIT = 100;
    private int mSegNum = 1;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int TIME_OUT = 60;
    /**
     * Static, so it counts successful segments across every instance and call; nothing shown
     * resets it. The multi-thread path reports its running total.
     */
    private static final AtomicInteger SUCCESS_SEG_NUM = new AtomicInteger(0);

    private static final int RETRY_TIME = 3;
    /**
     * Number of attempts retryDownload makes. If setDownloadRetryTime(0) is called, the loop never
     * runs and the download reports failure.
     */
    private int mDownloadTryTime = 1;

    public enum DownloadStatus {
        DOWNLOAD_FINISH,  //下载完成
        DOWNLOAD_NEW,   // 全新下载
        DOWNLOAD_PART,  //下载部分完成
    }

    public DownloadPluginUtil(String url, String filepath, int segNum, DownloadSharedPrefs downloadSharePrefs) {
        mUrl = url;
        mPath = filepath;
        mDownloadSharePrefs = downloadSharePrefs;

        // A stored count wins so that a resumed download splits the file at the same byte
        // boundaries as before. Only a fresh parameter is capped at SEGMENT_NUM_LIMIT, for example
        // 250 becomes 100. With neither, mSegNum stays 1.
        int spSegNum = mDownloadSharePrefs.getDownloadSegNum();

        // 优先级：SP > 参数 > 默认
        if (spSegNum > 0) {
            mSegNum = spSegNum;
        } else if (segNum > 0) {
            mSegNum = Math.min(segNum, SEGMENT_NUM_LIMIT);
            mDownloadSharePrefs.setDownloadSegNum(mSegNum);
        }
    }

    public boolean downloadByBreakResume() {
        boolean result = false;
        DownloadStatus status = getDownloadStatus(mUrl, mPath);
        if (status == DownloadStatus.DOWNLOAD_FINISH) {
            Log.i("download url: " + mUrl + " status: download finish");
            result = true;
        } else if (status == DownloadStatus.DOWNLOAD_PART) {
            Log.i("download url: " + mUrl + " status: continue");
            result = retryDownload();
        } else if (status == DownloadStatus.DOWNLOAD_NEW) {
            Log.i("download url: " + mUrl + " status: new download");
            result = initDownload();
        }

        // Written on every outcome, so a failed attempt clears the finish flag and the next call
        // is classified as partial rather than finished.
        mDownloadSharePrefs.setDownloadFinish(result);

        if (!result) {
            Log.i("download url: " + mUrl + " fail");
        }

        return result;
    }

    private boolean initDownload() {
        // A non-positive length aborts before any stored state is reset, so an earlier partial
        // download's records survive a failed probe.
        mLength = DownloadUtils.getLength(mUrl, mPath);
        Log.i("initDownload url: " + mUrl + " length: " + mLength);
        if (mLength <= 0) {
            Log.e("DownloadUtil", "getLength or create random access file error. url: " + mUrl + " dest: " + mPath);
            return false;
        }

        // Must run before retryDownload, because retryDownload reads the size and segment count
        // back from prefs rather than from fields.
        initDownloadMessage();
        return retryDownload();
    }

    private boolean retryDownload() {
        // Reloaded from prefs so a resumed download uses the size recorded when it started.
        mLength = mDownloadSharePrefs.getDownloadSize();

        boolean finish = false;
        Log.i("retryDownload url: " + mUrl + " length: " + mLength);
        // The increment clause resets finish only when another attempt follows. A success breaks
        // out first, so its true value is returned.
        for (int i = 0; i < mDownloadTryTime; i++, finish = false) {
            if (mUseThreadPool) {
                finish = downloadWithMultiThread(mUrl, mPath, mLength);
            } else {
                finish = downloadWithSingleThread(mUrl, mPath, mLength);
            }
            if (finish) {
                break;
            }
        }

        return finish;
    }

    private boolean downloadWithSingleThread(String url, String path, long length) {
        Log.i("downloadWithSingleThread");
        boolean result = true;
        int num = mDownloadSharePrefs.getDownloadSegNum();
        long size = getSegmentSize(length);
        // A positive setting caps how many segments one call may fetch. Example: num 5, limit 2;
        // the third success takes limit to -1 and the call returns false after keeping three
        // segments. The next call skips those three.
        int limit = Setting.getInstance().getIntByKey("sdk_download_segments_size", 0);
        if (limit <= 0 || limit >= num) {
            limit = num; //默认全部不超过上限大小
        }

        mDownloadSharePrefs.setDownloadSegNum(num);

        RandomAccessFile randomFile = null;
        try {
            URL realUrl = new URL(url);
            File destinationFile = new File(path);
            randomFile = new RandomAccessFile(destinationFile, "rwd");
            long start = 0;
            int i = 0;
            while (i < num) {
                // Segments are size bytes long, and the last one absorbs the remainder. Example:
                // length 1000 and 3 segments give size 333 and ranges 0-332, 333-665 and 666-1000.
                long end = start + size - 1;
                if (i == num - 1) {
                    end = length;
                }

                // 跳过已下载完成的段
                boolean segData = mDownloadSharePrefs.getDownloadSegment(i);
                // Each new result is stored per index immediately, so a failure or a break still
                // leaves earlier segments marked done for the next attempt.
                if (!segData) {
                    boolean downSeg = DownloadUtils.doDownload(realUrl, start, end, randomFile);
                    mDownloadSharePrefs.setDownloadSegment(i, downSeg);
                    if (downSeg) {
                        SUCCESS_SEG_NUM.getAndIncrement();
                        limit--;
                        if (limit < 0) {
                            Log.e("doDownloadTasks reach to limit.");
                            result = false;
                            break;
                        }
                    } else {
                        Log.e("doDownloadTasks download segment failed");
                        result = false;
                        break;
                    }
                }
                i++;
                // Advanced even for skipped segments so later segments keep their original
                // offsets.
                start = end + 1;
            }
        } catch (Throwable e) {
            Log.e("doDownloadTasks error : ", e.toString());
            result = false;
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    Log.e("random file close failed", e.toString());
                }
            }
        }
        return result;
    }

    private boolean downloadWithMultiThread(String url, String path, long length) {
        Log.i("downloadWithMultiThread");
        // A new pool is built per attempt and shut down in finally, so pools never outlive one
        // call.
        ExecutorService threadPool = Executors.newFixedThreadPool(CORE_POOL_SIZE);
        Map<Future<Boolean>, DownloadTask> submittedTasks = new HashMap<>();

        int num = mDownloadSharePrefs.getDownloadSegNum();
        long size = getSegmentSize(length);
        boolean result = true;

        try {
            URL realUrl = new URL(url);
            SparseArray<Future<Boolean>> futureArray = new SparseArray<>();
            long start = 0;
            for (int i = 0; i < num; i++) {
                long end = start + size - 1;
                if (i == num - 1) {
                    end = length;
                }

                // 跳过已下载完成的段
                boolean segData = mDownloadSharePrefs.getDownloadSegment(i);
                if (!segData) {
                    // The constructor opens its own file handle, so each task writes
                    // independently. A FileNotFoundException here aborts the loop and is caught
                    // below.
                    DownloadTask task = new DownloadTask(realUrl, path, i, start, end);
                    Future<Boolean> future = threadPool.submit(task);
                    futureArray.put(i, future);
                    submittedTasks.put(future, task);
                }
                start = end + 1;
            }

            result = true;

            // Futures are awaited one after another, each for up to TIME_OUT seconds, so the total
            // wait can exceed 60 seconds. The first exception or timeout ends the wait and the
            // result becomes false.
            for (int i = 0; i < futureArray.size(); i++) {
                boolean r = futureArray.valueAt(i).get(TIME_OUT, TimeUnit.SECONDS);
                result &= r;
            }
        } catch (MalformedURLException e) {
            Log.e("download url error", e.toString());
            result = false;
        } catch (FileNotFoundException e) {
            Log.e("download file not found", e.toString());
            result = false;
        } catch (InterruptedException e) {
            Log.e("download is interrupted");
            result = false;
        } catch (ExecutionException e) {
            Log.e("download execute error", e.toString());
            result = false;
        } catch (TimeoutException e) {
            Log.e("download seg timeout");
            result = false;
        } finally {
            if (threadPool != null) {
                try {
                    threadPool.shutdown();
                    if (!threadPool.awaitTermination(TIME_OUT, TimeUnit.SECONDS)) {
                        // For a pool made by Executors, the queued Runnables are the same
                        // FutureTask objects that submit returned. That lets the map find the
                        // tasks that never ran, so their files, which call would otherwise close,
                        // get closed here.
                        List<Runnable> neverRun = threadPool.shutdownNow();
                        for (Runnable r : neverRun) {
                            DownloadTask pending = submittedTasks.get(r);
                            if (pending != null) {
                                pending.closeFile();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e("close threadPool error", e.toString());
                }
            }

            // Reports the static running total, which includes counts from earlier calls and from
            // the single-thread path.
            DataUploadUtils.addDownloadSegList(SUCCESS_SEG_NUM.get());
        }

        return result;
    }

    private class DownloadTask implements Callable<Boolean> {

        private final URL url;
        private final int segNum;
        private final long start;
        private final long end;
        private final RandomAccessFile randomFile;

        public DownloadTask(URL url, String path, int i, long start, long end) throws FileNotFoundException {
            this.url = url;
            File destinationFile = new File(path);
            this.randomFile = new RandomAccessFile(destinationFile, "rwd");
            this.segNum = i;
            this.start = start;
            this.end = end;
        }

        /**
         * Used only for tasks that never started. A task that runs closes its own file in call.
         */
        private void closeFile() {
            try {
                randomFile.close();
            } catch (IOException e) {
                Log.e("random file close failed", e.toString());
            }
        }

        @Override
        public Boolean call() {
            //返回每一段的下载情况 true ==> 该段下载成功，false ==> 下载该段失败
            boolean result = true;
            try {
                // Clearing the flag before writing means a write cut off midway never leaves the
                // segment marked done.
                mDownloadSharePrefs.setDownloadSegment(segNum, false);
                result = DownloadUtils.doDownload(url, start, end, randomFile);
                if (result) {
                    SUCCESS_SEG_NUM.getAndIncrement();
                }
                mDownloadSharePrefs.setDownloadSegment(segNum, result);
            } catch (Exception e) {
                Log.e("call doDownload error=", e.toString());
                result = false;
            } finally {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    Log.e("random file close failed", e.toString());
                }
            }

            return result;
        }
    }

    public void setUseThreadPool(boolean mUseThreadPool) {
        this.mUseThreadPool = mUseThreadPool;
    }

    public void setDownloadRetryTime(int time) {
        // Negative values are ignored and larger ones are capped at RETRY_TIME, so at most 3
        // attempts run and 0 means none.
        if (time >= 0) {
            mDownloadTryTime = Math.min(time, RETRY_TIME);
        }
    }

    /**
     * Uses integer division, so the remainder bytes fall to the last segment. With mSegNum at
     * least 1 (the constructor never sets a lower value), the else branch never returns the whole
     * length.
     */
    public long getSegmentSize(long length) {
        long size = length;
        if (mSegNum > 0) {
            size = length / mSegNum;
        }

        return size;
    }

    private DownloadStatus getDownloadStatus(String url, String path) {

        DownloadStatus result = DownloadStatus.DOWNLOAD_NEW;

        String urlValue = mDownloadSharePrefs.getDownloadUrl();
        String pathValue = mDownloadSharePrefs.getDownloadPath();
        long size = mDownloadSharePrefs.getDownloadSize();
        int num = mDownloadSharePrefs.getDownloadSegNum();

        boolean sameValue = urlValue.equals(url) && pathValue.equals(path);
        // Only a matching url and path with a positive stored size and segment count count as an
        // existing download. The stored finish flag then separates finished from partial.
        if (sameValue && size > 0 && num > 0) {
            if (mDownloadSharePrefs.getDownloadFinish()) {
                result = DownloadStatus.DOWNLOAD_FINISH;
            } else {
                result = DownloadStatus.DOWNLOAD_PART;
            }
        } else {
            result = DownloadStatus.DOWNLOAD_NEW;
        }

        return result;
    }

    private void initDownloadMessage() {

        //先删除旧文件
        String oldDestination = mDownloadSharePrefs.getDownloadPath();
        // The old path must be read before clearInfo wipes it, or the earlier partial file could
        // no longer be found to delete.
        if (!oldDestination.isEmpty()) {
            File downloadApk = new File(oldDestination);
            //如果已经存在，直接销毁文件
            FileUtils.deleteRecursive(downloadApk, true);
        }

        // Clearing removes the old per-segment flags, so a new download starts with every segment
        // pending.
        mDownloadSharePrefs.clearDownloadInfo();

        mDownloadSharePrefs.setDownloadUrl(mUrl);
        mDownloadSharePrefs.setDownloadPath(mPath);
        mDownloadSharePrefs.setDownloadSize(mLength);
        mDownloadSharePrefs.setDownloadSegNum(mSegNum);
    }

}
