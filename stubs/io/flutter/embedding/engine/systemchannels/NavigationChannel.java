// Stand-in for the Flutter engine's navigation channel (io.flutter.embedding.engine.systemchannels.
// NavigationChannel, "flutter/navigation"). The stand-in page holds a single route, so popping it is
// what the Dart navigator does with its last route: it asks the platform to pop (a
// "SystemNavigator.pop" call on "flutter/platform").
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    private final DartExecutor dartExecutor;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    public void popRoute() {
        dartExecutor.send(PlatformChannel.CHANNEL, new MethodCall("SystemNavigator.pop", null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }
}
