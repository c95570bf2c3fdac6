// Stand-in for the Flutter container SDK's (Vessel) route plugin. The Flutter engine is not
// rebuilt: the route channel that each container binds hands the native pages the Dart side asks
// for ("openNativePage" with "url" and "params") to the handler the host app set with init().
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class RouteAppPlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "vessel_route";

    private static volatile INativeRouteHandler sNativeRouteHandler;
    private static volatile boolean sIsUseSystemScreenshot;
    private static volatile IPluginRegistrantCallback sPluginRegistrantCallback;
    private static ShimPluginRegistry sPreCreatedRegistry;

    private final PluginRegistry.Registrar mRegistrar;

    private RouteAppPlugin(PluginRegistry.Registrar registrar) {
        mRegistrar = registrar;
    }

    public static void init(INativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }

    public static INativeRouteHandler getNativeRouteHandler() {
        return sNativeRouteHandler;
    }

    /** The host's callback that registers its plugins on each container page's view. */
    public static void setPluginRegistrantCallback(IPluginRegistrantCallback callback) {
        sPluginRegistrantCallback = callback;
    }

    public static IPluginRegistrantCallback getPluginRegistrantCallback() {
        return sPluginRegistrantCallback;
    }

    public static void setIsUseSystemScreenshot(boolean use) {
        sIsUseSystemScreenshot = use;
    }

    public static boolean isUseSystemScreenshot() {
        return sIsUseSystemScreenshot;
    }

    /** Binds the route channel on the registrar's messenger. */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        new MethodChannel(registrar.messenger(), CHANNEL).setMethodCallHandler(new RouteAppPlugin(registrar));
    }

    /** Builds an engine ahead of the first page, with the host's plugins on it; the first is kept. */
    public static synchronized void preCreateFlutterEngine(Activity activity, String route, String dillPath,
                                                           PluginRegisterCallback callback) {
        if (sPreCreatedRegistry != null) {
            return;
        }
        ShimPluginRegistry registry = new ShimPluginRegistry(new FlutterEngine(activity), activity);
        registerWith(registry.registrarFor("RouteAppPlugin"));
        if (callback != null) {
            callback.onPluginRegister(registry);
        }
        sPreCreatedRegistry = registry;
    }

    public static synchronized ShimPluginRegistry getPreCreatedRegistry() {
        return sPreCreatedRegistry;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openNativePage".equals(call.method)) {
            String url = call.argument("url");
            Map<String, Object> params = call.argument("params");
            INativeRouteHandler handler = sNativeRouteHandler;
            if (url == null || handler == null) {
                result.success(false);
                return;
            }
            Context context = mRegistrar.activeContext();
            handler.handleNativeRoute(context, url, params != null ? params : new HashMap<String, Object>());
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    public interface IPluginRegistrantCallback {
        void onRegisterPlugins(View view);
    }

    public interface IRouteCallback {
        void hideCoverView();

        void onHotRestart();

        void onRouteChannelReady();

        void finishPage(Map<String, Object> results);
    }
}
