// Stand-in for the offline-package SDK (com.bytedance.geckox.model.LocalPackageModel): a channel
// already newest on the device, its folder and version.
package com.bytedance.geckox.model;

public class LocalPackageModel {
    private final String accessKey;
    private final String channel;
    private String channelPath;
    private long latestVersion;

    public LocalPackageModel(String accessKey, String channel) {
        this.accessKey = accessKey;
        this.channel = channel;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public void setChannelPath(String channelPath) {
        this.channelPath = channelPath;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }
}
