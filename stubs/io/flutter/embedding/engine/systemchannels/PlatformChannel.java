// Stand-in for the Flutter engine's platform channel (io.flutter.embedding.engine.systemchannels.
// PlatformChannel, "flutter/platform"): calls that the Dart side sends on it ("SystemNavigator.pop"
// when its last route is popped) reach the platform message handler of the host.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    public static final String CHANNEL = "flutter/platform";

    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                PlatformMessageHandler handler = platformMessageHandler;
                if (handler == null) {
                    result.notImplemented();
                } else if ("SystemNavigator.pop".equals(call.method)) {
                    handler.popSystemNavigator();
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }

    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
