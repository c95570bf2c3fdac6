// Stand-in for the outside analytics library's device header (com.bytedance.applog.manager.DeviceManager):
// the header the device-registration side keeps; there is no A/B server, so only the app's own
// external A/B version is known.
package com.bytedance.applog.manager;

import com.bytedance.applog.bdinstall.IBdInstallService;
import com.bytedance.bdinstall.InstallInfo;

import org.json.JSONObject;

public class DeviceManager {
    private final ConfigManager mConfig;
    private final IBdInstallService mInstall;
    private volatile String mExternalAbVersion;

    public DeviceManager(ConfigManager config, IBdInstallService install) {
        mConfig = config;
        mInstall = install;
    }

    public void setExternalAbVersion(String externalAbVersion) {
        mExternalAbVersion = externalAbVersion;
    }

    public String getAbSdkVersion() {
        return mExternalAbVersion;
    }

    /** No A/B config comes from a server, so each key has its default. */
    public <T> T getAbConfig(String key, T defValue) {
        return defValue;
    }

    public <T> T getHeaderValue(String key, T defValue, Class<T> clazz) {
        JSONObject header = getHeader();
        Object value = header != null ? header.opt(key) : null;
        return clazz.isInstance(value) ? clazz.cast(value) : defValue;
    }

    public String getUserUniqueId() {
        JSONObject header = getHeader();
        return header != null ? header.optString("user_unique_id", "") : "";
    }

    public JSONObject getHeader() {
        return mInstall.getHeader();
    }

    /** 0 until the device has its ids, then 1. */
    public int getRegisterState() {
        InstallInfo info = mInstall.getInstallInfo();
        return info != null && info.getDid() != null && !info.getDid().isEmpty() ? 1 : 0;
    }
}
