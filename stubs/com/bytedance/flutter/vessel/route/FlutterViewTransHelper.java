// Stand-in for the Flutter container SDK's (Vessel) helper that finds the plugin registry behind
// a Flutter view: the host records each registry with its view.
package com.bytedance.flutter.vessel.route;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class FlutterViewTransHelper {
    private static final Map<View, Object> sRegistries = new WeakHashMap<>();

    public static synchronized void setPluginRegistry(View view, Object registry) {
        sRegistries.put(view, registry);
    }

    public static synchronized Object getPluginRegistry(View view) {
        return view == null ? null : sRegistries.get(view);
    }
}
