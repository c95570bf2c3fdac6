// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.activity.ActivityAware: an
// engine plugin that is told when the engine is attached to a host activity and detached from it.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
