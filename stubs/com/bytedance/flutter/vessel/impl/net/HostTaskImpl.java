// Stand-in for the Flutter container SDK's (Vessel) default background task service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.net;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;

public class HostTaskImpl implements IHostTaskService {
    private final Context mContext;

    public HostTaskImpl(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
