/*
 * Keeps a Flutter engine's platform channel and app lifecycle state in step with whichever Android
 * activity the plugin is attached to. On attach it stores the activity and builds a PlatformPlugin
 * bound to it and to the engine's platform channel. For hosts that are not a FlutterActivity, it
 * also observes the activity's lifecycle and forwards resume and pause to the engine's lifecycle
 * channel. On detach it clears the platform message handler and drops the observer.
 * onAttachedToEngine must run before any activity callback, because every later step reads
 * mFlutterEngine. A static helper re-attaches an engine's activity control surface only when
 * reflection shows the activity has changed.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;

public class TrickLifecyclePlugin implements LifecycleObserver, FlutterPlugin, ActivityAware {

    /**
     * Set in onAttachedToEngine and never cleared; every activity and lifecycle callback
     * dereferences it and assumes it is non-null.
     */
    private FlutterEngine mFlutterEngine;

    private Activity mActivity;

    /**
     * Non-null only while a non-FlutterActivity host is being observed, which tells detach whether
     * there is an observer to remove.
     */
    private Lifecycle mLifecycle;

    /**
     * Looked up by name at runtime because the field read below is private to this registry class.
     */
    private static final String CLASS_NAME = "io.flutter.embedding.engine.FlutterEnginePluginRegistry";

    /**
     * Resolved on first use and then reused by every later call, across all instances.
     */
    private static Field sActivityField;

    /**
     * Reads the registry's private "activity" field via reflection and re-attaches
     * only when the given activity differs from the one currently attached.
     */
    static void attachActivityIfChanged(ActivityControlSurface activityControlSurface, Activity activity, Lifecycle lifecycle) {
        try {
            if (sActivityField == null) {
                Class<?> clazz = Class.forName(CLASS_NAME);
                sActivityField = clazz.getDeclaredField("activity");
                if (!sActivityField.isAccessible()) {
                    sActivityField.setAccessible(true);
                }
            }
            // Compares by identity, so calling again with the same activity instance returns
            // without attaching a second time.
            if (sActivityField.get(activityControlSurface) == activity) {
                return;
            }
            activityControlSurface.attachToActivity(activity, lifecycle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        mFlutterEngine = binding.getFlutterEngine();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Both the first attach and the reattach after a configuration change take the same path,
        // just as both detach callbacks share onDetachActivityInner.
        onAttachActivityInner(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachActivityInner();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachActivityInner(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        onDetachActivityInner();
    }

    private void onAttachActivityInner(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
        // The PlatformPlugin constructor registers itself as the platform channel's message
        // handler, which is why detach later sets that handler to null.
        PlatformPlugin platformPlugin = new PlatformPlugin(mActivity, mFlutterEngine.getPlatformChannel());
        // A FlutterActivity already reports its own lifecycle to the engine, so observing it here
        // as well would send duplicate states.
        if (!(mActivity instanceof FlutterActivity)) {
            // The cast expects the binding's lifecycle to be a HiddenLifecycleReference; any other
            // type throws ClassCastException.
            mLifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
            mLifecycle.addObserver(this);
        }
    }

    private void onDetachActivityInner() {
        mActivity = null;
        mFlutterEngine.getPlatformChannel().setPlatformMessageHandler(null);
        // Null when the host was a FlutterActivity, because no observer was registered on attach.
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        // The engine is moved to inactive first and then to paused, so it passes through the
        // intermediate state.
        mFlutterEngine.getLifecycleChannel().appIsInactive();
        mFlutterEngine.getLifecycleChannel().appIsPaused();
    }
}
