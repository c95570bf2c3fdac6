// Stand-in for the Flutter container SDK's (Vessel) page activity. The Flutter engine is not
// rebuilt: the page is a plain view naming the route it was opened with (extra "route", params in
// "params"); the engine's messenger carries the channels of the plugins the subclass registers,
// and the activity's results reach those plugins.
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.flutter.vessel.route.FlutterViewTransHelper;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;

public class DynamicFlutterActivity extends Activity {
    protected String mRoute;
    protected Serializable mParams;
    private FlutterEngine mFlutterEngine;
    private ShimPluginRegistry mPluginRegistry;
    private TextView mPageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mRoute = intent.getStringExtra("route");
        mParams = intent.getSerializableExtra("params");
        mFlutterEngine = new FlutterEngine(this);
        mPluginRegistry = new ShimPluginRegistry(mFlutterEngine, this);
        RouteAppPlugin.registerWith(mPluginRegistry.registrarFor("RouteAppPlugin"));
        onRegisterPlugins(mFlutterEngine, mPluginRegistry);
        mPageView = new TextView(this);
        mPageView.setGravity(Gravity.CENTER);
        mPageView.setText("Flutter page: " + (mRoute == null ? "/" : mRoute));
        FlutterViewTransHelper.setPluginRegistry(mPageView, mPluginRegistry);
        setContentView(mPageView);
    }

    /** Registers the plugins of this page; the engine form calls the registry form. */
    protected void onRegisterPlugins(FlutterEngine engine, PluginRegistry registry) {
        onRegisterPlugins(registry);
    }

    protected void onRegisterPlugins(PluginRegistry registry) {
    }

    public String getRoute() {
        return mRoute;
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }

    public PluginRegistry getPluginRegistry() {
        return mPluginRegistry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPluginRegistry == null || !mPluginRegistry.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPluginRegistry != null) {
            mPluginRegistry.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
