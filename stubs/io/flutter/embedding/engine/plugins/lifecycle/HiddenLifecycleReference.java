// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference:
// the host activity's AndroidX Lifecycle, handed to plugins without making it part of the API.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
    private final Lifecycle lifecycle;

    public HiddenLifecycleReference(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
