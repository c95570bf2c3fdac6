// Stand-in for the Flutter container SDK's (Vessel) helper: it hands a page's plugin registry to
// the Flutter tool's generated plugin registrant.
package com.bytedance.flutter.vessel.utils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterHelper {
    public static void callGeneratedPluginRegistrant(PluginRegistry registry) {
        GeneratedPluginRegistrant.registerWith(registry);
    }

    public static void callGeneratedPluginRegistrant(FlutterEngine engine, PluginRegistry registry) {
        GeneratedPluginRegistrant.registerWith(registry);
    }
}
