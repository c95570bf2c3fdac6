// Stand-in for the push SDK's app description (com.bytedance.push.AppInfo): the app id, name,
// channel and versions that the push service reports with the device.
package com.bytedance.push;

public class AppInfo {
    private int aid;
    private String appName;
    private String channel;
    private int updateVersionCode;
    private int versionCode;
    private String versionName;

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "AppInfo{aid=" + aid + ", appName=" + appName + ", channel=" + channel
                + ", updateVersionCode=" + updateVersionCode + ", versionCode=" + versionCode
                + ", versionName=" + versionName + "}";
    }
}
