// Stand-in for the Flutter container SDK's (Vessel) delegate of FlutterRouteTextureActivity: the
// page is a FlutterTextureView (see BaseRouteDelegate for what the stand-in page does).
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.widget.FrameLayout;

import io.flutter.view.FlutterTextureView;

public class FlutterRouteTextureActivityDelegate extends BaseRouteDelegate implements FlutterTextureView.Provider {
    private FlutterTextureView flutterView;

    public FlutterRouteTextureActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected FrameLayout createPageView() {
        flutterView = new FlutterTextureView(activity);
        return flutterView;
    }

    @Override
    public FlutterTextureView getFlutterView() {
        return flutterView;
    }
}
