// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: plugins get a
// Registrar by name, which gives them the messenger, the context and the host activity, and
// lets them hear the activity's results.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        Context activeContext();

        BinaryMessenger messenger();

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

        /** The engine's textures, or null without a host activity. */
        TextureRegistry textures();

        /** The key of a Flutter asset in the app's assets ("flutter_assets/" + asset). */
        String lookupKeyForAsset(String asset);

        /** The key of an asset of a Dart package. */
        String lookupKeyForAsset(String asset, String packageName);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface ViewDestroyListener {
        /** True when the listener keeps the native view. */
        boolean onViewDestroy(FlutterNativeView view);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
