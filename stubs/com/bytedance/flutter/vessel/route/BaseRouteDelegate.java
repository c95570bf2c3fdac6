// Stand-in for the common part of the Flutter container SDK's (Vessel) route activity delegates.
// The Flutter engine is not rebuilt: the page is a plain view naming the route it was opened with
// (extra "route", params in "params"), with a cover that the page hides once its route channel is
// bound; the engine's messenger carries the route channel and the channels of the plugins that the
// host's registrant callback (RouteAppPlugin.setPluginRegistrantCallback) registers on the page's
// view. Back pops the page's only route, so the Dart side asks the platform to pop: the activity
// finishes.
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.flutter.app.FlutterActivityEvents;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.view.FlutterNativeView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

abstract class BaseRouteDelegate implements FlutterActivityEvents, PluginRegistry, RouteAppPlugin.IRouteCallback {
    protected final Activity activity;
    private String route;
    private Serializable params;
    private FlutterEngine engine;
    private ShimPluginRegistry registry;
    private PlatformPlugin platformPlugin;
    private ImageView coverView;
    private boolean viewActive;

    BaseRouteDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The page's Flutter view, a frame that this delegate fills. */
    protected abstract FrameLayout createPageView();

    public String getRoute() {
        return route;
    }

    public Serializable getParams() {
        return params;
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        route = intent.getStringExtra("route");
        params = intent.getSerializableExtra("params");
        engine = new FlutterEngine(activity);
        registry = new ShimPluginRegistry(engine, activity);
        RouteAppPlugin.registerWith(registry.registrarFor("RouteAppPlugin"));
        platformPlugin = new PlatformPlugin(activity, engine.getPlatformChannel());

        FrameLayout page = createPageView();
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText("Flutter page: " + (route == null ? "/" : route));
        page.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(activity);
        coverView.setImageDrawable(getLaunchScreenDrawableFromActivityTheme());
        page.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FlutterViewTransHelper.setPluginRegistry(page, registry);
        activity.setContentView(page);

        RouteAppPlugin.IPluginRegistrantCallback callback = RouteAppPlugin.getPluginRegistrantCallback();
        if (callback != null) {
            callback.onRegisterPlugins(page);
        }
        onRouteChannelReady();
    }

    /** The windowBackground of the activity's theme, or null. */
    public Drawable getLaunchScreenDrawableFromActivityTheme() {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true) || value.resourceId == 0) {
            return null;
        }
        try {
            return activity.getResources().getDrawable(value.resourceId, activity.getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public View getCoverView() {
        return coverView;
    }

    @Override
    public void hideCoverView() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    public boolean isViewActive() {
        return viewActive;
    }

    public String getUniqueRouteName() {
        return (route == null ? "/" : route) + "_" + System.identityHashCode(this);
    }

    @Override
    public void finishPage(Map<String, Object> results) {
        if (results != null) {
            Intent data = new Intent();
            data.putExtra("results", new HashMap<>(results));
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }

    @Override
    public void onHotRestart() {
    }

    @Override
    public void onRouteChannelReady() {
        hideCoverView();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("route", route);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            activity.setIntent(intent);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        viewActive = true;
        engine.getLifecycleChannel().appIsResumed();
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onPause() {
        viewActive = false;
        engine.getLifecycleChannel().appIsInactive();
    }

    @Override
    public void onStop() {
        engine.getLifecycleChannel().appIsPaused();
    }

    @Override
    public void onDestroy() {
        if (registry != null) {
            registry.onViewDestroy(new FlutterNativeView(activity));
        }
        if (platformPlugin != null) {
            platformPlugin.destroy();
        }
        if (engine != null) {
            engine.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (engine == null) {
            return false;
        }
        engine.getNavigationChannel().popRoute();
        return true;
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return registry != null && registry.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return registry != null && registry.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return registry.registrarFor(pluginKey);
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return registry.hasPlugin(pluginKey);
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return registry.valuePublishedByPlugin(pluginKey);
    }
}
