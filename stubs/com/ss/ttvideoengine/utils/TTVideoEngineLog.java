// Stand-in for the outside video engine's log switch (com.ss.ttvideoengine.utils.TTVideoEngineLog):
// the engine stand-in writes its lines here, to the listener when one is set, else to logcat.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    private static boolean enabled = false;
    private static TTVideoEngineLogListener listener;

    public static void turnOn(int type, int on) {
        enabled = on != 0;
    }

    public static void setListener(TTVideoEngineLogListener logListener) {
        listener = logListener;
    }

    public static void d(String tag, String message) {
        TTVideoEngineLogListener current = listener;
        if (current != null) {
            current.consoleLog(tag + ": " + message);
        } else if (enabled) {
            Log.d(tag, message);
        }
    }
}
