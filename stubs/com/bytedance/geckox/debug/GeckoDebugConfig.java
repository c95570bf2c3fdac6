// Stand-in for the offline-package SDK (com.bytedance.geckox.debug.GeckoDebugConfig): what the
// debug tool needs to make its own update client (context, network, ids, host, package folder)
// and the access keys it shows, each with its type.
package com.bytedance.geckox.debug;

import android.content.Context;

import com.bytedance.geckox.net.INetWork;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeckoDebugConfig {
    public enum AccessKeyType {
        TEST("test"), ONLINE("online");

        private final String value;

        AccessKeyType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Context context;
    private final INetWork netWork;
    private final String deviceId;
    private final long appId;
    private final File resRootDir;
    private final String region;
    private final String uid;
    private final String host;
    private final String version;
    private final Map<String, AccessKeyType> accessKeys;

    private GeckoDebugConfig(Builder b) {
        context = b.context;
        netWork = b.netWork;
        deviceId = b.deviceId;
        appId = b.appId;
        resRootDir = b.resRootDir;
        region = b.region;
        uid = b.uid;
        host = b.host;
        version = b.version;
        accessKeys = b.accessKeys;
    }

    public Context getContext() {
        return context;
    }

    public INetWork getNetWork() {
        return netWork;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getAppId() {
        return appId;
    }

    public File getResRootDir() {
        return resRootDir;
    }

    public String getRegion() {
        return region;
    }

    public String getUid() {
        return uid;
    }

    public String getHost() {
        return host;
    }

    public String getVersion() {
        return version;
    }

    public String[] getAllAccessKeys() {
        return accessKeys.keySet().toArray(new String[0]);
    }

    public AccessKeyType getAccessKeyType(String accessKey) {
        return accessKeys.get(accessKey);
    }

    public static class Builder {
        private final Context context;
        private INetWork netWork;
        private String deviceId;
        private long appId;
        private File resRootDir;
        private String region;
        private String uid;
        private String host;
        private String version;
        private final Map<String, AccessKeyType> accessKeys = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder netWork(INetWork netWork) {
            this.netWork = netWork;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder resRootDir(File resRootDir) {
            this.resRootDir = resRootDir;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder accessKey(String accessKey, AccessKeyType type) {
            accessKeys.put(accessKey, type);
            return this;
        }

        public GeckoDebugConfig build() {
            return new GeckoDebugConfig(this);
        }
    }
}
