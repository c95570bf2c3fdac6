// Stand-in for the Flutter container SDK's (Vessel) delegate of FlutterRouteActivity: the page is a
// FlutterView (see BaseRouteDelegate for what the stand-in page does).
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.widget.FrameLayout;

import io.flutter.view.FlutterView;

public class FlutterRouteActivityDelegate extends BaseRouteDelegate implements FlutterView.Provider {
    private FlutterView flutterView;

    public FlutterRouteActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected FrameLayout createPageView() {
        flutterView = new FlutterView(activity);
        return flutterView;
    }

    @Override
    public FlutterView getFlutterView() {
        return flutterView;
    }
}
