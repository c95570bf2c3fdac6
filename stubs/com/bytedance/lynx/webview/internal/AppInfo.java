// Stand-in for the TTWebView SDK's app identity (com.bytedance.lynx.webview.internal.AppInfo):
// the values the host app gives the web engine about itself.
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId;
    private String appName;
    private String deviceId;
    private String updateVersionCode;
    private String channel;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
