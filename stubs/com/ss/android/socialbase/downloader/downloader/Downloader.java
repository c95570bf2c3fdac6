// Stand-in for the outside download library (com.ss.android.socialbase.downloader.downloader.Downloader):
// fetches a URL with OkHttp on a worker thread into savePath/name and reports to the task's listener.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    private static volatile Downloader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();
    private final Map<Integer, DownloadInfo> records = new ConcurrentHashMap<>();

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(getInstance(context));
    }

    int start(final DownloadTask task) {
        final int id = nextId.getAndIncrement();
        final DownloadInfo info = new DownloadInfo(id, task.url, task.name, task.savePath);
        records.put(id, info);
        running.put(id, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(task.savePath);
                    dir.mkdirs();
                    Request request = new Request.Builder().url(task.url).build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new BaseException(response.code(), "http " + response.code());
                        }
                        try (InputStream in = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(new File(dir, task.name))) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) > 0) {
                                if (Thread.currentThread().isInterrupted()) {
                                    throw new BaseException(-2, "cancelled");
                                }
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                    running.remove(id);
                    if (task.listener != null) {
                        task.listener.onSuccessed(info);
                    }
                } catch (BaseException e) {
                    running.remove(id);
                    if (task.listener != null) {
                        task.listener.onFailed(info, e);
                    }
                } catch (Exception e) {
                    running.remove(id);
                    if (task.listener != null) {
                        task.listener.onFailed(info, new BaseException(-1, String.valueOf(e.getMessage())));
                    }
                }
            }
        }));
        return id;
    }

    public void cancel(int downloadId) {
        Future<?> future = running.remove(downloadId);
        if (future != null) {
            future.cancel(true);
        }
    }

    /** Forgets the download; with deleteFile the downloaded file goes too. */
    public void clearDownloadData(int downloadId, boolean deleteFile) {
        DownloadInfo info = records.remove(downloadId);
        if (info != null && deleteFile && info.getSavePath() != null && info.getName() != null) {
            new File(info.getSavePath(), info.getName()).delete();
        }
    }
}
