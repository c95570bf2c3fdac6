/*
 * Hosts a Flutter route page by forwarding almost every Activity lifecycle and system callback to
 * one FlutterRouteActivityDelegate built with this activity. The same delegate is stored under
 * three interface-typed fields and backs the FlutterView.Provider, PluginRegistry and
 * route-callback methods. Subclasses shape the page through open hooks such as the transition
 * drawable, launch transition and cover-view behaviour. Restore and stop go through companion
 * hooks that add class-loader and pre-draw crash guards around the delegate and super calls.
 */
package com.bytedance.flutter.vessel.route

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import com.bytedance.common.utility.Logger
import com.bytedance.flutter.vessel.monitor.IPageInfo
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterView
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * Flutter route activity
 */
open class FlutterRouteActivity : AppCompatActivity(), IPageInfo, RouteAppPlugin.IRouteCallback, PluginRegistry, FlutterView.Provider {
    /**
     * Created together with the activity and holding a reference to it; every forwarded callback
     * below reaches this one instance.
     */
    private val delegate = FlutterRouteActivityDelegate(this)
    /**
     * The delegate implements all three interfaces and serves as each of them.
     */
    private val provider: FlutterView.Provider = delegate
    private val pluginRegistry: PluginRegistry = delegate
    private val routeCallback: RouteAppPlugin.IRouteCallback = delegate


    protected open fun onFrameShown() {

    }

    /**
     * Defaults to the launch-screen drawable the delegate reads from the activity theme; the
     * result may be null.
     */
    protected open fun getTransitionScreenDrawable(): Drawable? {
        return delegate.getLaunchScreenDrawableFromActivityTheme()
    }

    override fun getDillPluginName(): String {
        return ""
    }

    protected open fun useLaunchTransition(): Boolean {
        return false
    }

    protected open fun isAlignmentWithIOSLifecycle(): Boolean {
        return false
    }


    /**
     * Returns whatever cover view the delegate currently holds, or null.
     */
    protected fun getCoverView(): View? {
        return delegate.coverView
    }

    override fun hideCoverView() {
        delegate.hideCoverView()
    }

    protected open fun isViewActive(): Boolean {
        return delegate.isViewActive()
    }


    open fun getUniquePageName(): String? {
        return delegate.getUniqueRouteName()
    }

    override fun getPageId(): String {
        return ""
    }

    override fun finishPage(params: MutableMap<String, Any>) {
        delegate.finishPage(params)
    }

    override fun getFlutterView(): FlutterView? {
        return provider.flutterView
    }

    /**
     * The registry methods are final, so subclasses cannot route them away from the delegate.
     */
    final override fun hasPlugin(pluginName: String): Boolean {
        return pluginRegistry.hasPlugin(pluginName)
    }

    final override fun <T> valuePublishedByPlugin(pluginName: String): T {
        return pluginRegistry.valuePublishedByPlugin(pluginName)
    }

    final override fun registrarFor(pluginName: String): PluginRegistry.Registrar? {
        return pluginRegistry.registrarFor(pluginName)
    }

    /**
     * Ordering rule: super runs first on create, start, resume, pause, post-resume and
     * configuration change, while the delegate runs first on save, restore, stop and destroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    /**
     * The delegate writes its state into outState before super saves the view hierarchy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        delegate.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Reached only through the companion restore hook; the delegate restores before the platform
     * does.
     */
    fun `FlutterRouteActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        delegate.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_flutter_vessel_route_FlutterRouteActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
                savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()

    }

    /**
     * On API 21 and above, lets the window draw the status bar itself in 0x40000000, which is
     * black at alpha 0x40 (64 of 255, about 25%), and lays the content out fullscreen behind it.
     * Older versions are left unchanged.
     */
    open fun setDefaultStyle() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色
            window.statusBarColor = 0x40000000
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    override fun onDestroy() {
        delegate.onDestroy()
        super.onDestroy()
    }

    /**
     * super.onBackPressed runs only when the delegate returns false, meaning it did not consume
     * the press.
     */
    override fun onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed()
        }
    }

    open protected fun showCoverViewWhenFinish(): Boolean {
        return true
    }

    fun `FlutterRouteActivity__onStop$___twin___`() {
        delegate.onStop()
        super.onStop()
    }

    override fun onStop() {
        com_bytedance_flutter_vessel_route_FlutterRouteActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()

    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    /**
     * Permission results, new intents, leave hints and memory callbacks are forwarded to the
     * delegate only.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * super handles the result only when the delegate returns false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!delegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent) {
        delegate.onNewIntent(intent)
    }

    public override fun onUserLeaveHint() {
        delegate.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        delegate.onTrimMemory(level)
    }

    override fun onLowMemory() {
        delegate.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    /**
     * Route callbacks reach the same delegate through routeCallback.
     */
    override fun onHotRestart() {
        routeCallback.onHotRestart()
    }

    override fun onRouteChannelReady() {
        routeCallback.onRouteChannelReady()
    }

    companion object {
        // 使用应用的ClassLoader恢复View层级状态，避免反序列化失败导致崩溃
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_flutter_vessel_route_FlutterRouteActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: FlutterRouteActivity,
                savedInstanceState: Bundle) {
            // Because the twin calls the delegate before super, an exception in the delegate's
            // restore also skips super's restore; both are caught here, logged and swallowed.
            try {
                val hierarchy = savedInstanceState.getBundle("android:viewHierarchyState")
                val localContext = BadParcelableCrashOptimizer.getContext()
                if (null != hierarchy && localContext != null) {
                    hierarchy.classLoader = localContext.classLoader
                }
                activity.`FlutterRouteActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // 停止后主动分发PreDraw回调，避免转场动画引起的崩溃
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_flutter_vessel_route_FlutterRouteActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: FlutterRouteActivity) {
            // delegate.onStop and super.onStop both run through the twin before the optional
            // pre-draw dispatch on API 21 or later, and any Throwable from that dispatch is
            // discarded.
            activity.`FlutterRouteActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
