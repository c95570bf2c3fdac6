// Stand-in for the Flutter engine's plugin registry of a host activity (io.flutter.embedding.
// engine.plugins.shim.ShimPluginRegistry): one Registrar per plugin name, on the engine's
// messenger; the host hands its activity and permission results to the listeners added here.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each plugin name a registrar that serves the fixed activity and the engine's context and
 * messenger, and collects the listeners those registrars add, which the host then calls through
 * onActivityResult, onRequestPermissionsResult and onViewDestroy.
 */
public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine engine;
    private final Activity activity;
    private final Map<String, Object> pluginMap = new HashMap<>();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> permissionsResultListeners = new ArrayList<>();
    private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();

    /**
     * Unlike the library, whose constructor takes only the engine and learns the activity when the
     * engine is attached to one, this stub fixes the activity here, and it may be null.
     */
    public ShimPluginRegistry(FlutterEngine engine, Activity activity) {
        this.engine = engine;
        this.activity = activity;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginMap.put(pluginKey, null);
        return new ShimRegistrar();
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginMap.containsKey(pluginKey);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    /** The host's activity result: true once a listener has handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    /** The host's permission result: true once a listener has handled it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(permissionsResultListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }

    /** The host's view goes away: true when a listener keeps the native view. */
    public boolean onViewDestroy(FlutterNativeView view) {
        boolean kept = false;
        for (ViewDestroyListener listener : new ArrayList<>(viewDestroyListeners)) {
            kept = listener.onViewDestroy(view) || kept;
        }
        return kept;
    }

    private class ShimRegistrar implements Registrar {
        @Override
        public Activity activity() {
            return activity;
        }

        @Override
        public Context context() {
            return engine.getContext();
        }

        @Override
        public Context activeContext() {
            return activity != null ? activity : engine.getContext();
        }

        @Override
        public BinaryMessenger messenger() {
            return engine.getDartExecutor();
        }

        @Override
        public Registrar addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
            return this;
        }

        @Override
        public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsResultListeners.add(listener);
            return this;
        }

        @Override
        public TextureRegistry textures() {
            return activity != null ? engine.getRenderer() : null;
        }

        @Override
        public String lookupKeyForAsset(String asset) {
            return "flutter_assets/" + asset;
        }

        @Override
        public String lookupKeyForAsset(String asset, String packageName) {
            return lookupKeyForAsset("packages/" + packageName + "/" + asset);
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            viewDestroyListeners.add(listener);
            return this;
        }
    }
}
