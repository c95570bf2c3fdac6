/*
 * Wraps another INetWork and logs each request it forwards. Each of the four request methods times
 * the delegate call and rethrows any exception unchanged. In its finally block it hands the
 * outcome to write, which queues the work on one background thread. That thread turns a NetData
 * into indented JSON and saves it as a timestamped .txt file in a per-process directory under the
 * app's files dir. That directory, sRootDir, is static: the first constructor call sets it, and
 * every instance shares it, so write relies on a proxy having been built.
 */
package com.bytedance.geckox.debugtool.net;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.buffer.stream.BufferOutputStream;
import com.bytedance.geckox.debugtool.data.NetData;
import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.net.Response;
import com.bytedance.geckox.utils.AppUtils;
import com.bytedance.geckox.utils.CloseableUtils;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkProxy implements INetWork {
    /**
     * A single worker thread keeps logging off the caller's thread and writes the files one at a
     * time, in the order they were submitted.
     */
    private static Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("gecko-debug-thread");
                return thread;
            }
        });
    /**
     * Set only once, by the first constructor call, and then reused by every later instance.
     */
    private static File sRootDir;

    private final INetWork origin;

    public NetWorkProxy(Context context, INetWork origin) {
        this.origin = origin;
        if (sRootDir == null) {
            String process = AppUtils.getProcessName(context);
            String name = new File("gecko-debug-info", "net-info").getAbsolutePath();
            // Adding the process name gives each process its own directory, so logs from several
            // processes do not mix; getNetRootDir must build this same path.
            sRootDir = new File(context.getFilesDir(), name + "/" + process);
            sRootDir.mkdirs();
        }
    }

    /**
     * Rebuilds the constructor's path without needing an instance or touching sRootDir; any change
     * to the layout must be made in both places.
     */
    public static File getNetRootDir(Context context) {
        String process = AppUtils.getProcessName(context);
        String name = new File("gecko-debug-info", "net-info").getAbsolutePath();
        return new File(context.getFilesDir(), name + "/" + process);
    }

    /**
     * The times are epoch milliseconds, and a responseTime of 0 means no response was recorded;
     * ex, params and body may each be null depending on the caller.
     */
    private static void write(final String requestType, final long requestTime, final long responseTime, final Response response, final Exception ex, final String url, final List<Pair<String, String>> params, final String body) {
        EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The exception is turned into text here, so a null exception gives
                    // Log.getStackTraceString's empty string.
                    NetData netData = new NetData(requestType, requestTime, responseTime, response, Log.getStackTraceString(ex), url, params, body);
                    String json = new Gson().toJson(netData);
                    try {
                        // Round-tripping through JSONObject pretty-prints with a four-space
                        // indent; if parsing fails, the compact Gson string is written as is.
                        json = new JSONObject(json).toString(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The date is only second-precise, so the appended millisecond timestamp keeps
                    // names distinct for writes within the same second.
                    String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                        + "-"
                        + System.currentTimeMillis() + ".txt";
                    // Recreated on every write in case the directory was removed after
                    // construction.
                    sRootDir.mkdirs();
                    File file = new File(sRootDir, fileName);
                    BufferedOutputStream out = null;
                    try {
                        out = new BufferedOutputStream(new FileOutputStream(file));
                        out.write(json.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed on both paths; write errors are only printed and
                        // never reach the request caller.
                        CloseableUtils.close(out);
                    }
                }
            });
    }

    public INetWork getOrigin() {
        return origin;
    }

    @Override
    public Response doGet(String url) throws Exception {
        // doGet sets responseTime only after the delegate returns, so on failure it stays 0 and
        // the exception is logged. Because finally runs on both paths, every call produces one log
        // entry.
        long startRequestTime = System.currentTimeMillis();
        long responseTime = 0;
        Response response = null;
        Exception exception = null;
        try {
            response = origin.doGet(url);
            responseTime = System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            exception = e;
            throw e;
        } finally {
            write("get", startRequestTime, responseTime, response, exception, url, null, null);
        }
    }

    @Override
    public Response doPost(String url, List<Pair<String, String>> params) throws Exception {
        long startRequestTime = System.currentTimeMillis();
        long responseTime = 0;
        Response response = null;
        Exception exception = null;
        try {
            response = origin.doPost(url, params);
            responseTime = System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            exception = e;
            throw e;
        } finally {
            write("post", startRequestTime, responseTime, response, exception, url, params, null);
        }
    }

    @Override
    public Response doPost(String url, String jsonBody) throws Exception {
        long startRequestTime = System.currentTimeMillis();
        long responseTime = 0;
        Response response = null;
        Exception exception = null;
        try {
            response = origin.doPost(url, jsonBody);
            responseTime = System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            exception = e;
            throw e;
        } finally {
            write("post", startRequestTime, responseTime, response, exception, url, null, jsonBody);
        }
    }

    @Override
    public void downloadFile(String url, long timeout, BufferOutputStream out) throws Exception {
        long startRequestTime = System.currentTimeMillis();
        long responseTime = 0;
        Exception exception = null;
        try {
            // responseTime is taken before the delegate call, so the logged value marks the start
            // of the download; no Response exists here, so null is logged under the type
            // "inputStream".
            responseTime = System.currentTimeMillis();
            origin.downloadFile(url, timeout, out);
        } catch (Exception e) {
            exception = e;
            throw e;
        } finally {
            write("inputStream", startRequestTime, responseTime, null, exception, url, null, null);
        }
    }
}
