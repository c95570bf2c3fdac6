package com.bytedance.sync.user;

import android.text.TextUtils;

import com.bytedance.sync.interfaze.IDeviceInfoGetter;
import com.ss.android.ug.bus.UgCallbackCenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the device id and user id the SDK works for, and tells the listeners when they change.
 */
public final class AccountEventSynchronizer implements IDeviceInfoGetter {

    /** Device id and user id ("0" when no user is signed in). */
    public static final class DeviceInfo {
        public final String did;
        public final String uid;

        public DeviceInfo(String did, String uid) {
            this.did = did;
            this.uid = TextUtils.isEmpty(uid) ? "0" : uid;
        }

        @Override
        public String toString() {
            return "DeviceInfo{did='" + did + "', uid='" + uid + "'}";
        }
    }

    private final List<UgCallbackCenter.Callback<Void>> mListeners = new CopyOnWriteArrayList<>();
    private volatile DeviceInfo mDeviceInfo;

    /** Null until a device id is known. */
    @Override
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @Override
    public void addDeviceInfoChangedListener(UgCallbackCenter.Callback<Void> listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Sets the ids; the listeners hear of it when either changed. */
    public void onDeviceInfoChanged(String did, String uid) {
        DeviceInfo old = mDeviceInfo;
        DeviceInfo info = TextUtils.isEmpty(did) ? null : new DeviceInfo(did, uid);
        if (old == null ? info == null
                : info != null && TextUtils.equals(old.did, info.did) && TextUtils.equals(old.uid, info.uid)) {
            return;
        }
        mDeviceInfo = info;
        for (UgCallbackCenter.Callback<Void> listener : mListeners) {
            listener.onCall(null);
        }
    }
}
