/*
 * Keeps a device token fed by SubpSyncManager. The constructor subscribes to "device_token"
 * updates, each update stores the token, and getDeviceToken returns the latest value, or null
 * until one arrives. The field is volatile so other threads see updates.
 */
package com.bytedance.bdinstall;

import android.content.Context;

final class CpDeviceTokenServiceImpl extends AbsDeviceTokenService implements SubpSyncManager.OnUpdateListener {
    private volatile String mDeviceToken;

    public CpDeviceTokenServiceImpl(Context context) {
        // 回到cp 进程
        SubpSyncManager.getInstance(context).register("device_token", this);
    }

    @Override
    protected String getDeviceToken() {
        return mDeviceToken;
    }

    @Override
    public void updateToken(String deviceToken, Env env) {
        mDeviceToken = deviceToken;
    }

    @Override
    public void onUpdate(String deviceToken) {
        updateToken(deviceToken, null);
    }
}
