// Stand-in for the Flutter container SDK's (Vessel) default image service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.IHostImageService;

public class HostImageImpl implements IHostImageService {
    private final Context mContext;

    public HostImageImpl(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
