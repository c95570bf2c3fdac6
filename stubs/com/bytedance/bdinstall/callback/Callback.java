// Stand-in for the outside device-registration library's listener wrapper (com.bytedance.bdinstall.callback):
// one app listener, told what it listens for.
package com.bytedance.bdinstall.callback;

import com.bytedance.bdinstall.InstallInfo;

import org.json.JSONObject;

public abstract class Callback {
    private final Object mListener;

    protected Callback(Object listener) {
        mListener = listener;
    }

    Object getListener() {
        return mListener;
    }

    void onInstallFinish(InstallInfo info) {
    }

    void onHeaderUpdate(JSONObject header) {
    }
}
