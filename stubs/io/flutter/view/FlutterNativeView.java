// Stand-in for the Flutter engine's native side of a view (io.flutter.view.FlutterNativeView):
// what the view-destroy listeners are told about when a page's view goes away.
package io.flutter.view;

import android.content.Context;

public class FlutterNativeView {
    private final Context context;

    public FlutterNativeView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
