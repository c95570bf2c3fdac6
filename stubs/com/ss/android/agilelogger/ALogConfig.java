// Stand-in for the outside file logger's configuration (com.ss.android.agilelogger.ALogConfig):
// where the log files go and how large they may grow.
package com.ss.android.agilelogger;

import android.content.Context;

import java.io.File;

public class ALogConfig {
    private final Context context;
    private final String logDirPath;
    private final int maxDirSize;
    private final int perSize;
    private final boolean compress;
    private final boolean encrypt;

    private ALogConfig(Builder builder) {
        this.context = builder.context;
        this.logDirPath = builder.logDirPath;
        this.maxDirSize = builder.maxDirSize;
        this.perSize = builder.perSize;
        this.compress = builder.compress;
        this.encrypt = builder.encrypt;
    }

    public Context getContext() {
        return context;
    }

    /** The folder that holds the log files. */
    public String getLogDirPath() {
        return logDirPath;
    }

    /** All files together stay under this many bytes; the oldest go first. */
    public int getMaxDirSize() {
        return maxDirSize;
    }

    /** A file that reaches this many bytes is closed and a new one begun. */
    public int getPerSize() {
        return perSize;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public static class Builder {
        private final Context context;
        private String logDirPath;
        private int maxDirSize = 20 * 1024 * 1024;
        private int perSize = 2 * 1024 * 1024;
        private boolean compress;
        private boolean encrypt;

        public Builder(Context context) {
            this.context = context;
            File base = context != null ? context.getFilesDir() : null;
            this.logDirPath = base != null ? new File(base, "alog").getAbsolutePath() : null;
        }

        public Builder setLogDirPath(String logDirPath) {
            this.logDirPath = logDirPath;
            return this;
        }

        public Builder setMaxDirSize(int maxDirSize) {
            this.maxDirSize = maxDirSize;
            return this;
        }

        public Builder setPerSize(int perSize) {
            this.perSize = perSize;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public ALogConfig build() {
            return new ALogConfig(this);
        }
    }
}
