// Stand-in for the outside device-registration library's listener center
// (com.bytedance.bdinstall.callback.CallbackCenter): tells the listeners when the install is done and
// when the header changes; a listener that asks for the current data is told it on registering.
package com.bytedance.bdinstall.callback;

import com.bytedance.bdinstall.InstallInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackCenter {
    private static final List<Callback> sCallbacks = new CopyOnWriteArrayList<>();
    private static volatile InstallInfo sInstallInfo;
    private static volatile JSONObject sHeader;

    private CallbackCenter() {
    }

    public static void register(boolean needCurrentDeviceData, Callback callback) {
        sCallbacks.add(callback);
        if (needCurrentDeviceData) {
            InstallInfo info = sInstallInfo;
            if (info != null) {
                callback.onInstallFinish(info);
            }
            JSONObject header = sHeader;
            if (header != null) {
                callback.onHeaderUpdate(header);
            }
        }
    }

    public static void unregister(Object listener) {
        for (Callback callback : sCallbacks) {
            if (callback.getListener() == listener) {
                sCallbacks.remove(callback);
            }
        }
    }

    public static void onInstallFinish(InstallInfo info) {
        sInstallInfo = info;
        for (Callback callback : sCallbacks) {
            callback.onInstallFinish(info);
        }
    }

    public static void onHeaderUpdate(JSONObject header) {
        sHeader = header;
        for (Callback callback : sCallbacks) {
            callback.onHeaderUpdate(header);
        }
    }
}
