// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel: a named stream from the
// native side to the Dart side. The Dart side starts listening with a "listen" call on the channel
// (and stops with "cancel"), which reach the StreamHandler set here; with no Dart side in this
// process, the events sent while listening are logged.
package io.flutter.plugin.common;

import android.util.Log;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("listen".equals(call.method)) {
                    handler.onListen(call.arguments, new LoggingSink());
                    result.success(null);
                } else if ("cancel".equals(call.method)) {
                    handler.onCancel(call.arguments);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class LoggingSink implements EventSink {
        @Override
        public void success(Object event) {
            Log.i("EventChannel", name + ": " + event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            Log.i("EventChannel", name + ": error " + errorCode + " " + errorMessage);
        }

        @Override
        public void endOfStream() {
            Log.i("EventChannel", name + ": end");
        }
    }
}
