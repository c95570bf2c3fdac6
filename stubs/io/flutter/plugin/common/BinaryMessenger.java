// Stand-in for the Flutter engine's message transport (io.flutter.plugin.common.BinaryMessenger).
// The engine is not rebuilt: channels live in this process, a call that the Dart side would send
// is handed to the handler set for its channel, and the handler's reply goes back to the sender.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Binds (or, with null, unbinds) the handler that answers calls on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a call as the Dart side would send it; unbound channels answer notImplemented. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
