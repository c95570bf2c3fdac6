// Stand-in for the Flutter container SDK's (Vessel) builder of a dynamic page's view.
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;

public class DynamicFlutterViewBuilder {
    private final Context mContext;

    public DynamicFlutterViewBuilder(Context context) {
        mContext = context;
    }

    public DynamicFlutterView build(String route) {
        return new DynamicFlutterView(mContext, route);
    }
}
