// Stand-in for the Flutter engine's lifecycle channel (io.flutter.embedding.engine.systemchannels.
// LifecycleChannel, "flutter/lifecycle"): tells the Dart side the app's state. With no Dart side in
// this process, the last state sent is kept and logged.
package io.flutter.embedding.engine.systemchannels;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

public class LifecycleChannel {
    private final DartExecutor dartExecutor;
    private volatile String lastState;

    public LifecycleChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    public void appIsInactive() {
        send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        send("AppLifecycleState.paused");
    }

    public void appIsDetached() {
        send("AppLifecycleState.detached");
    }

    /** The last state sent, or null before any. */
    public String getLastState() {
        return lastState;
    }

    private void send(String state) {
        lastState = state;
        Log.d("LifecycleChannel", "flutter/lifecycle: " + state);
    }
}
