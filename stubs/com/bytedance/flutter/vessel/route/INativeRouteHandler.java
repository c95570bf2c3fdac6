// Stand-in for the Flutter container SDK's (Vessel) handler of the native pages that the Dart
// side asks to open.
package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.util.Map;

public interface INativeRouteHandler {
    void handleNativeRoute(Context context, String url, Map<String, Object> params);
}
