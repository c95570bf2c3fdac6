// Stand-in for the outside analytics library's settings (com.bytedance.applog.InitConfig).
package com.bytedance.applog;

import com.bytedance.applog.util.UriConstants;
import com.bytedance.bdinstall.INetworkClient;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private String version;
    private int versionCode;
    private int updateVersionCode;
    private INetworkClient networkClient;
    private BDInstallInitHook bdInstallInitHook;
    private UriConfig uriConfig = UriConstants.createUriConfig(UriConstants.DEFAULT);

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public INetworkClient getNetworkClient() {
        return networkClient;
    }

    public void setNetworkClient(INetworkClient networkClient) {
        this.networkClient = networkClient;
    }

    public BDInstallInitHook getBDInstallInitHook() {
        return bdInstallInitHook;
    }

    public void setBDInstallInitHook(BDInstallInitHook hook) {
        this.bdInstallInitHook = hook;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    /** The app gives no logger of its own: the library logs to logcat only. */
    public ILogger getLogger() {
        return null;
    }

    /** The app gives no view picker. */
    public IPicker getPicker() {
        return null;
    }

    /** Whether the library follows the activities itself; off: the app reports its pages through onResume/onPause. */
    public boolean a() {
        return false;
    }

    /** The library starts with init. */
    public boolean autoStart() {
        return true;
    }
}
