/*
 * Persists a monitor buffer to a text file in the app's files directory, one file per event name,
 * and reads it back. saveRecords writes the last report timestamp as the first line, then one JSON
 * object per line. loadRecords parses the first line as a long and each later line as a JSONObject
 * into a StoreDataWrapper. Both directions catch and log their failures, so a missing or partly
 * corrupt file yields a wrapper holding whatever was parsed before the error. deleteFile removes
 * the file, so the next load returns the defaults.
 */
package com.bytedance.applog.monitor;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 缓存区数据序列化和反序列化
 */
public class Store {

    /**
     * 存储文件名称
     */
    private static final String FILE_NAME = "monitor_file";

    /**
     * 文件编码
     */
    private static final String CHARSET = "UTF-8";

    /**
     * readLine on load accepts "\n", "\r" or "\r\n", so whichever separator the platform reports
     * still splits lines correctly.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * 文件路径
     */
    private final String FILE_PATH;

    /**
     * 日志标签
     */
    private static final String TAG = "Store";

    Store(Context context, String eventName) {
        // The event name is joined to "monitor_file" with no separator, so an event named "login"
        // gives a path ending in "/loginmonitor_file".
        FILE_PATH = context.getFilesDir() + "/" + eventName + FILE_NAME;
    }

    void deleteFile() {
        File file = new File(FILE_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 回捞磁盘的数据.
     */
    StoreDataWrapper loadRecords() {
        StoreDataWrapper wrapper = loadByLine(FILE_PATH);
        Log.i(TAG, "[loadRecords]: ts:" + wrapper.lastReportTs + ",jsonObjects:" + wrapper.jsonObjects.size());
        return wrapper;
    }

    /**
     * 存储数据到磁盘
     *
     * @param lastReportTS 上次上报时间
     * @param jsonObjects  缓存区数据
     */
    void saveRecords(long lastReportTS, List<JSONObject> jsonObjects) {
        Log.i(TAG, "[saveRecords]: lastReportTS:" + lastReportTS + ",jsonObjects:" + jsonObjects.size());
        saveByLine(FILE_PATH, lastReportTS, jsonObjects);
    }

    /**
     * 序列化存储
     */
    private void saveByLine(String filePath, long lastReportTs, List<JSONObject> jsonObjects) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            // Opened without append, so an existing file is truncated and each save replaces the
            // whole file.
            fos = new FileOutputStream(filePath);
            osw = new OutputStreamWriter(fos, CHARSET);
            bw = new BufferedWriter(osw);
            // The timestamp line is written even when there are no records, so a later load still
            // recovers the timestamp.
            bw.write(lastReportTs + LINE_SEPARATOR);
            if (jsonObjects == null || jsonObjects.size() == 0) {
                // Returning here still runs the finally block, whose close of the buffered writer
                // flushes the timestamp line to disk.
                return;
            }
            for (int i = 0; i < jsonObjects.size(); i++) {
                String data = jsonObjects.get(i)
                        .toString() + LINE_SEPARATOR;
                bw.write(data);
            }
        } catch (Throwable e) {
            Log.e(TAG, "[saveByLine]: ", e);
        } finally {
            // The outermost writer is closed first so its buffer is flushed through the wrapped
            // streams; closing the file stream first would lose buffered data.
            close(bw);
            close(osw);
            close(fos);
        }
    }


    /**
     * 反序列化回捞数据
     */
    private StoreDataWrapper loadByLine(String filePath) {

        StoreDataWrapper wrapper = new StoreDataWrapper();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        // A missing file gives the defaults: timestamp 0 and an empty list.
        if (!new File(filePath).exists()) {
            Log.e(TAG, "[loadByLine]: !exists");
            return wrapper;
        }

        try {
            fis = new FileInputStream(filePath);
            isr = new InputStreamReader(fis, CHARSET);
            br = new BufferedReader(isr);
            int lineIndex = 0;
            String line;
            while ((line = br.readLine()) != null) {
                Log.e(TAG, "[loadByLine]:lineIndex:" + lineIndex + ",line:" + line);
                // A non-numeric first line throws NumberFormatException, which is caught below and
                // leaves the wrapper at its defaults.
                if (lineIndex == 0) {
                    wrapper.lastReportTs = Long.parseLong(line);
                } else {
                    // An invalid JSON line throws JSONException and stops reading; records from
                    // earlier lines are kept, and later lines are dropped.
                    JSONObject jsonObject = new JSONObject(line);
                    wrapper.jsonObjects.add(jsonObject);
                }

                lineIndex++;
            }
        } catch (Exception e) {
            Log.e(TAG, "[close]: ", e);
        } finally {
            close(br);
            close(isr);
            close(fis);
        }
        return wrapper;
    }

    /**
     * 关闭流
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                Log.e(TAG, "[close]: ", e);
            }
        }
    }

    /**
     * 磁盘数据包装类
     */
    static class StoreDataWrapper {

        /**
         * Stays 0 when no file or no valid timestamp line was read.
         */
        long lastReportTs = 0;
        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
    }
}
