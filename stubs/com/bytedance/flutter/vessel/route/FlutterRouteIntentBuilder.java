// Stand-in for the Flutter container SDK's (Vessel) intent builder: the Flutter page's route and
// its params travel as the extras "route" and "params" that the container activities read.
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class FlutterRouteIntentBuilder {
    private final Context mContext;
    private final Class<?> mActivityClass;
    private String mRoute;
    private Serializable mParams;

    public FlutterRouteIntentBuilder(Context context, Class<?> activityClass) {
        mContext = context;
        mActivityClass = activityClass;
    }

    public FlutterRouteIntentBuilder setRoute(String route) {
        mRoute = route;
        return this;
    }

    public FlutterRouteIntentBuilder setParams(Serializable params) {
        mParams = params;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(mContext, mActivityClass);
        intent.putExtra("route", mRoute);
        if (mParams != null) {
            intent.putExtra("params", mParams);
        }
        return intent;
    }
}
