// Stand-in for the offline-package SDK (com.bytedance.geckox.model.UpdatePackage): one channel
// version the update server hands out: the full package (zip or single file), maybe a patch from
// the local version, and which calls asked for it (from).
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdatePackage {
    public static final int FILE_TYPE_ZIP = 0;
    public static final int FILE_TYPE_SINGLE_FILE = 1;

    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("channel")
    private String channel;
    @SerializedName("version")
    private long version;
    @SerializedName("package_type")
    private int packageType;
    @SerializedName("content")
    private Content content;
    @SerializedName("from")
    private List<String> from;

    private transient long localVersion;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersion() {
        return version;
    }

    public int getPackageType() {
        return packageType;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public List<String> getFrom() {
        if (from == null) {
            from = new ArrayList<>();
        }
        return from;
    }

    public Package getFullPackage() {
        return content == null ? null : content.fullPackage;
    }

    public Package getPatch() {
        return content == null ? null : content.patch;
    }

    public static class Content {
        @SerializedName("package")
        Package fullPackage;
        @SerializedName("patch")
        Package patch;
    }

    /**
     * One file to download: its id, the urls to try in turn, its md5 and size.
     */
    public static class Package {
        @SerializedName("id")
        private long id;
        @SerializedName("url_list")
        private List<String> urlList;
        @SerializedName("md5")
        private String md5;
        @SerializedName("length")
        private long length;

        public long getId() {
            return id;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public String getMd5() {
            return md5;
        }

        public long getLength() {
            return length;
        }
    }

    @Override
    public String toString() {
        return "UpdatePackage{" + accessKey + "/" + channel + " v" + version + " local " + localVersion + "}";
    }
}
