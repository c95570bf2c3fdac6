// Stand-in for the outside file logger (com.ss.android.agilelogger.ALog): lines are kept in memory
// and written by a background thread to files named alog_<first line millis>.log in the configured
// folder; files roll over at the per-file size and the oldest are deleted past the folder size.
// Before init, lines go to logcat.
package com.ss.android.agilelogger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ALog {
    private static final String PREFIX = "alog_";
    private static final String SUFFIX = ".log";
    private static final int AUTO_FLUSH_CHARS = 8 * 1024;

    public static volatile ALogConfig sConfig;

    private static volatile boolean initSuccess;
    private static final Object lock = new Object();
    private static StringBuilder buffer = new StringBuilder();
    private static File currentFile;
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "alog-writer");
        thread.setDaemon(true);
        return thread;
    });

    /** False when the log folder can't be made; lines then keep going to logcat. */
    public static boolean init(ALogConfig config) {
        if (config == null || config.getLogDirPath() == null) {
            return false;
        }
        File dir = new File(config.getLogDirPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        sConfig = config;
        initSuccess = true;
        return true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, "W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        write(Log.WARN, "W", tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, "E", tag, msg, throwable);
    }

    /** Writes the buffered lines on the writer thread and returns at once. */
    public static void asyncFlush() {
        if (initSuccess) {
            writer.execute(ALog::flushNow);
        }
    }

    /** Writes the buffered lines, waiting at most timeoutMs for them to reach the file. */
    public static void timedSyncFlush(int timeoutMs) {
        if (!initSuccess) {
            return;
        }
        Future<?> future = writer.submit(ALog::flushNow);
        try {
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
            // The flush carries on in the background.
        }
    }

    /**
     * Paths of the log files holding lines written between start and end (millis): a file covers
     * the time from the millis in its name to its last change.
     */
    public static List<String> getALogFiles(long start, long end) {
        List<String> result = new ArrayList<>();
        for (File file : logFiles()) {
            long first = firstMillis(file);
            if (first <= end && file.lastModified() >= start) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    private static void write(int priority, String level, String tag, String msg, Throwable throwable) {
        String text = msg == null ? "" : msg;
        if (!initSuccess) {
            if (throwable != null) {
                Log.println(priority, tag, text + '\n' + Log.getStackTraceString(throwable));
            } else {
                Log.println(priority, tag, text);
            }
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder()
                .append(time).append(' ').append(level).append('/').append(tag).append(' ')
                .append(Thread.currentThread().getName()).append(": ").append(text).append('\n');
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        boolean full;
        synchronized (lock) {
            buffer.append(line);
            full = buffer.length() >= AUTO_FLUSH_CHARS;
        }
        if (full) {
            asyncFlush();
        }
    }

    /** Runs on the writer thread only. */
    private static void flushNow() {
        String text;
        synchronized (lock) {
            if (buffer.length() == 0) {
                return;
            }
            text = buffer.toString();
            buffer = new StringBuilder();
        }
        ALogConfig config = sConfig;
        File dir = new File(config.getLogDirPath());
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        if (currentFile == null || !dir.equals(currentFile.getParentFile()) || !currentFile.exists()
                || currentFile.length() >= config.getPerSize()) {
            currentFile = new File(dir, PREFIX + System.currentTimeMillis() + SUFFIX);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(currentFile, true), StandardCharsets.UTF_8)) {
            out.write(text);
        } catch (IOException e) {
            Log.w("ALog", "write " + currentFile + " failed", e);
        }
        trim(config.getMaxDirSize());
    }

    private static void trim(long maxDirSize) {
        List<File> files = logFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (total <= maxDirSize || file.equals(currentFile)) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    /** Oldest first. */
    private static List<File> logFiles() {
        ALogConfig config = sConfig;
        if (config == null || config.getLogDirPath() == null) {
            return new ArrayList<>();
        }
        File[] files = new File(config.getLogDirPath()).listFiles(
                (dir, name) -> name.startsWith(PREFIX) && name.endsWith(SUFFIX));
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparingLong(ALog::firstMillis));
        return list;
    }

    private static long firstMillis(File file) {
        String name = file.getName();
        try {
            return Long.parseLong(name.substring(PREFIX.length(), name.length() - SUFFIX.length()));
        } catch (NumberFormatException e) {
            return file.lastModified();
        }
    }
}
