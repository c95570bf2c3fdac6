// Stand-in for the offline-package SDK (com.bytedance.geckox): the set-up of one package client,
// its context and the access keys (package groups) it updates, the network it asks the update
// server (host) through, the app and device facts it sends, the folder the packages go to, and the
// executor its checks run on.
package com.bytedance.geckox;

import android.content.Context;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.utils.ThreadPool;

public class GeckoConfig {
    private final Context mContext;
    private final List<String> mAccessKeys;
    private final List<String> mAllLocalAccessKeys;
    // Read and replaced by name (reflection) by the debug tool, which puts its recording proxy here.
    private INetWork mNetWork;
    private final String mHost;
    private final long mAppId;
    private final String mAppVersion;
    private final String mDeviceId;
    private final String mUid;
    private final String mRegion;
    private final File mResRootDir;
    private final boolean mLoopCheck;
    private final Executor mCheckUpdateExecutor;

    private GeckoConfig(Builder builder) {
        this.mContext = builder.context;
        this.mAccessKeys = builder.accessKeys;
        this.mAllLocalAccessKeys = builder.allLocalAccessKeys;
        this.mNetWork = builder.netWork;
        this.mHost = builder.host;
        this.mAppId = builder.appId;
        this.mAppVersion = builder.appVersion;
        this.mDeviceId = builder.deviceId;
        this.mUid = builder.uid;
        this.mRegion = builder.region;
        this.mResRootDir = builder.resRootDir != null ? builder.resRootDir : new File(mContext.getFilesDir(), "gecko_offline_res_x");
        this.mLoopCheck = builder.loopCheck;
        this.mCheckUpdateExecutor = builder.checkUpdateExecutor != null ? builder.checkUpdateExecutor : ThreadPool.getDefaultCheckUpdateExecutor();
    }

    public List<String> getAllLocalAccessKeys() {
        return mAllLocalAccessKeys;
    }

    public INetWork getNetWork() {
        return mNetWork;
    }

    public String getHost() {
        return mHost;
    }

    public long getAppId() {
        return mAppId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUid() {
        return mUid;
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * The folder that holds <access key>/<channel>/<version>/ of every package.
     */
    public File getResRootDir() {
        return mResRootDir;
    }

    public boolean isLoopCheck() {
        return mLoopCheck;
    }

    public Executor getCheckUpdateExecutor() {
        return mCheckUpdateExecutor;
    }

    public Context getContext() {
        return mContext;
    }

    public List<String> getAccessKeys() {
        return mAccessKeys;
    }

    public static class Builder {
        private final Context context;
        private final List<String> accessKeys = new ArrayList<>();
        private final List<String> allLocalAccessKeys = new ArrayList<>();
        private INetWork netWork;
        private String host;
        private long appId;
        private String appVersion;
        private String deviceId;
        private String uid;
        private String region;
        private File resRootDir;
        private boolean loopCheck;
        private Executor checkUpdateExecutor;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder accessKey(String... keys) {
            accessKeys.addAll(Arrays.asList(keys));
            return this;
        }

        public Builder allLocalAccessKeys(String... keys) {
            allLocalAccessKeys.addAll(Arrays.asList(keys));
            return this;
        }

        public Builder netStack(INetWork netWork) {
            this.netWork = netWork;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder resRootDir(File resRootDir) {
            this.resRootDir = resRootDir;
            return this;
        }

        public Builder loopCheck(boolean loopCheck) {
            this.loopCheck = loopCheck;
            return this;
        }

        public Builder checkUpdateExecutor(Executor executor) {
            this.checkUpdateExecutor = executor;
            return this;
        }

        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}
