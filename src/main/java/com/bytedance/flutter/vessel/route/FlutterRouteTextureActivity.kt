/*
 * Hosts a Flutter page drawn into a texture view and hands nearly all of its work to one
 * FlutterRouteTextureActivityDelegate, which is built with the activity itself. That single
 * delegate object is stored again under four interface-typed fields. Lifecycle calls,
 * plugin-registry queries, route callbacks and view lookups are forwarded through those fields.
 * onStop and onRestoreInstanceState instead go through static companion hooks, which call back
 * into the matching twin methods and wrap them with a pre-draw flush, or with a class-loader fix
 * and error logging. getPageId reads a shared app-info map rather than the delegate.
 */
package com.bytedance.flutter.vessel.route

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View

import com.bytedance.common.utility.Logger
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.monitor.IPageInfo
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import io.flutter.app.FlutterActivityEvents
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterTextureView

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class FlutterRouteTextureActivity : AppCompatActivity(), IPageInfo, RouteAppPlugin.IRouteCallback,
        PluginRegistry, FlutterTextureView.Provider {

    /**
     * Declared before the fields below because Kotlin initializes properties in declaration order,
     * and eventDelegate and the casts read this value during construction.
     */
    private val delegate = FlutterRouteTextureActivityDelegate(this)

    override fun hideCoverView() {
        delegate.hideCoverView()
    }

    open fun getUniquePageName(): String {
        return delegate.uniqueRouteName
    }

    protected open fun getTransitionScreenDrawable(): Drawable? {
        return delegate.launchScreenDrawableFromActivityTheme
    }

    protected fun getCoverView(): View? {
        return delegate.coverView
    }

    protected open fun isViewActive(): Boolean {
        return delegate.isViewActive
    }

    private val eventDelegate: FlutterActivityEvents = delegate
    /**
     * These as casts run when the activity is constructed. The delegate must therefore implement
     * FlutterTextureView.Provider, PluginRegistry and RouteAppPlugin.IRouteCallback, or
     * construction fails with ClassCastException. All four fields hold the same object.
     */
    private val viewProvider: FlutterTextureView.Provider = eventDelegate as FlutterTextureView.Provider
    private val pluginRegistry: PluginRegistry = viewProvider as PluginRegistry
    private val routeCallback: RouteAppPlugin.IRouteCallback = pluginRegistry as RouteAppPlugin.IRouteCallback

    override fun getFlutterView(): FlutterTextureView {
        return viewProvider.flutterView
    }

    final override fun hasPlugin(key: String): Boolean {
        return pluginRegistry.hasPlugin(key)
    }

    final override fun <T> valuePublishedByPlugin(pluginKey: String): T {
        return pluginRegistry.valuePublishedByPlugin(pluginKey)
    }

    final override fun registrarFor(pluginKey: String): PluginRegistry.Registrar? {
        return pluginRegistry.registrarFor(pluginKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The framework's onCreate completes before the delegate's; onDestroy uses the reverse
        // order, tearing down the delegate before super.
        eventDelegate.onCreate(savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle?) {
        // The delegate writes into outState before the framework saves its own state into the same
        // bundle.
        delegate.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Reached only through the restore hook in the companion. If the delegate's restore throws,
     * super.onRestoreInstanceState is skipped and the hook logs the failure.
     */
    open fun `FlutterRouteTextureActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        delegate.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        eventDelegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        eventDelegate.onResume()
    }

    override fun onDestroy() {
        eventDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super runs only when the delegate returns false, so a back press the delegate consumes
        // never reaches the default finishing behavior.
        if (!eventDelegate.onBackPressed()) super.onBackPressed()
    }

    /**
     * Called from the onStop hook; the delegate stops before the framework. Neither step sits
     * inside the hook's try block, so exceptions thrown here propagate.
     */
    open fun `FlutterRouteTextureActivity__onStop$___twin___`() {
        eventDelegate.onStop()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        eventDelegate.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        eventDelegate.onPostResume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // As with back presses, super handles only results the delegate reports as unhandled.
        if (!eventDelegate.onActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This override and the next three forward only to the delegate and do not call super.
     */
    override fun onNewIntent(intent: Intent?) {
        eventDelegate.onNewIntent(intent)
    }

    public override fun onUserLeaveHint() {
        eventDelegate.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        eventDelegate.onTrimMemory(level)
    }

    override fun onLowMemory() {
        eventDelegate.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        eventDelegate.onConfigurationChanged(newConfig)
    }

    override fun onHotRestart() {
        routeCallback.onHotRestart()
    }

    override fun onRouteChannelReady() {
        routeCallback.onRouteChannelReady()
    }

    override fun finishPage(results: Map<String, Any>) {
        delegate.finishPage(results)
    }

    override fun getPageId(): String {
        val map = VesselEnvironment.getCommonAppInfo()
        // Returns the stored value as text. A key mapped to null yields the string "null", while a
        // missing map or missing key yields an empty string.
        if (map != null && map.containsKey("flt_pid")) {
            return map["flt_pid"].toString()
        }
        return ""
    }

    protected open fun useLaunchTransition():Boolean{
        return false
    }

    override fun getDillPluginName(): String {
        return ""
    }

    protected open fun showCoverViewWhenFinish(): Boolean {
        return true
    }

    protected open fun onFrameShown() {

    }

    override fun onStop() {
        // Routes through the companion hook, which runs the onStop twin and then flushes pre-draw
        // listeners.
        com_bytedance_flutter_vessel_route_FlutterRouteTextureActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Routes through the companion hook, so a failing restore is logged rather than thrown.
        com_bytedance_flutter_vessel_route_FlutterRouteTextureActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
                savedInstanceState)
    }

    companion object {

        // Stops the activity, then flushes pending pre-draw listeners of the decor view.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert("onStop", mayCreateSuper = true)
        fun com_bytedance_flutter_vessel_route_FlutterRouteTextureActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: FlutterRouteTextureActivity) {
            activity.`FlutterRouteTextureActivity__onStop$___twin___`()
            // The flush runs only when the optimizer has a context and on API 21 or later. Any
            // Throwable it raises is swallowed, after the stop itself has already completed.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }

        // Restores the view hierarchy state with the app class loader; failures are logged instead of crashing.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert("onRestoreInstanceState", mayCreateSuper = true)
        fun com_bytedance_flutter_vessel_route_FlutterRouteTextureActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: FlutterRouteTextureActivity,
                savedInstanceState: Bundle) {
            try {
                // If the key is absent, getBundle returns null; only the class-loader step is
                // skipped, and the restore still runs.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context: Context? = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    // Without an optimizer context, the bundle keeps its class loader and the
                    // restore below still runs.
                    bundle.classLoader = context.classLoader
                }
                activity.`FlutterRouteTextureActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Both Exception and Error are caught, so a failed restore, including one from the
                // delegate, leaves the activity running with whatever state was restored before
                // the throw.
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
    }
}
