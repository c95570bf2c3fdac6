// Stand-in for the Flutter container SDK's (Vessel) default connectivity service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.host.impl;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;

public class DefaultConnectivityImpl implements IHostConnectivityService {
    private final Context mContext;

    public DefaultConnectivityImpl(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
