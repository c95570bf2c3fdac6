// Stand-in for the Flutter container SDK's (Vessel) helper: it hands a page's plugin registry to
// the Flutter tool's generated plugin registrant, and tells what engine runs: the stand-in engine,
// which is neither dynamic nor precompiled and has no revision. Debug products that a developer
// pushed for the engine are kept under <filesDir>/flutter_debug.
package com.bytedance.flutter.vessel.utils;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;

public class FlutterHelper {
    public static void callGeneratedPluginRegistrant(PluginRegistry registry) {
        GeneratedPluginRegistrant.registerWith(registry);
    }

    public static void callGeneratedPluginRegistrant(FlutterEngine engine, PluginRegistry registry) {
        GeneratedPluginRegistrant.registerWith(registry);
    }

    public static boolean isDynamicEngine() {
        return false;
    }

    public static boolean isPrecompiledEngine() {
        return false;
    }

    /** The engine's revision: the stand-in engine has none. */
    public static String getEngineRevision() {
        return "";
    }

    /** Deletes the debug products pushed for the engine. */
    public static void deleteDebugFiles(Context context) {
        delete(new File(context.getFilesDir(), "flutter_debug"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
