// Stand-in for the offline-package SDK (com.bytedance.geckox.model.Common): the app and device
// facts sent with every update check.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

public class Common {
    @SerializedName("aid")
    public long aid;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("ac")
    public String ac;
    @SerializedName("uid")
    public String uid;
    @SerializedName("region")
    public String region;
    @SerializedName("os")
    public int os = 0;

    public Common(long aid, String appVersion, String deviceId, String appName, String ac, String uid, String region) {
        this.aid = aid;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.appName = appName;
        this.ac = ac;
        this.uid = uid;
        this.region = region;
    }
}
