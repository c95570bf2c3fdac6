// Stand-in for the outside device-registration library's header listener wrapper
// (com.bytedance.bdinstall.callback.HeaderUpdateCallback).
package com.bytedance.bdinstall.callback;

import com.bytedance.bdinstall.HeaderUpdateListener;

import org.json.JSONObject;

public class HeaderUpdateCallback extends Callback {
    private final HeaderUpdateListener mListener;

    public HeaderUpdateCallback(HeaderUpdateListener listener) {
        super(listener);
        mListener = listener;
    }

    @Override
    void onHeaderUpdate(JSONObject header) {
        mListener.onHeaderUpdate(header);
    }
}
