// Stand-in for the outside video engine's debug overlay (com.ss.ttvideoengine.debug.DebugTools):
// shows the engine's state, position and duration as text in the given view, once a second.
package com.ss.ttvideoengine.debug;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.ttvideoengine.TTVideoEngine;

public class DebugTools {
    public static boolean DEBUG = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup hudView;
    private TextView textView;
    private TTVideoEngine engine;
    private boolean running;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (textView != null && engine != null) {
                textView.setText("state " + engine.getPlaybackState() + "  " + engine.getCurrentPlaybackTime()
                        + " / " + engine.getDuration() + " ms  " + engine.getCurrentResolution());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setInfoHudView(ViewGroup view) {
        hudView = view;
    }

    public void setVideoEngine(TTVideoEngine videoEngine) {
        engine = videoEngine;
    }

    public void start() {
        if (hudView != null && textView == null) {
            textView = new TextView(hudView.getContext());
            hudView.addView(textView);
        }
        running = true;
        handler.post(update);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(update);
        if (hudView != null && textView != null) {
            hudView.removeView(textView);
        }
        textView = null;
    }
}
