// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformPlugin: it answers the
// platform channel for a host activity; when the Dart side pops its last route the activity finishes.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;
    private final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.setPlatformMessageHandler(new PlatformChannel.PlatformMessageHandler() {
            @Override
            public void popSystemNavigator() {
                PlatformPlugin.this.activity.finish();
            }
        });
    }

    public void destroy() {
        platformChannel.setPlatformMessageHandler(null);
    }
}
