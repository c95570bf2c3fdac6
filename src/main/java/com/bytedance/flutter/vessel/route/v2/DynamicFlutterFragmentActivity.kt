/*
 * Hosts one DynamicFlutterFragment inside a full-screen FrameLayout and relays activity events to
 * that fragment's Flutter engine. onCreate reads the route, params, dill path and view token from
 * the intent, installs the container, styles the status bar, and then finds or adds the fragment.
 * That order matters: the fragment is added into the container's id and is built from the parsed
 * extras. The nested MyFlutterFragment asks its host activity for plugin registration, the view
 * builder, the screenshot policy and page finishing, so subclasses shape the page by overriding
 * the activity. onStop and onRestoreInstanceState pass through static companion hooks, which reach
 * the framework via the twin methods at the end.
 */
package com.bytedance.flutter.vessel.route.v2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.common.utility.Logger
import com.bytedance.flutter.pack.R
import com.bytedance.flutter.vessel.engine.FragmentAdapter
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry

import java.io.Serializable

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

abstract class DynamicFlutterFragmentActivity : AppCompatActivity(),
        RouteAppPlugin.IRouteCallback {

    /**
     * Filled from the intent in onCreate and copied into a newly created fragment's arguments.
     * Route, params and dill path stay null when their extras are absent.
     */
    protected var mRoute: String? = null
    protected var mDynamicDillPath: String? = null
    protected var mViewToken: String? = null
    protected var mParams: Serializable? = null
    private var flutterFragment: DynamicFlutterFragment?=null
    private  var mRootView:FrameLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extractParamsFromIntent()
        setContentView(createFragmentContainer())
        configureStatusBarForFullscreenFlutterExperience()
        ensureFlutterFragmentCreated()
    }

    private fun extractParamsFromIntent() {
        mViewToken = intent.getStringExtra("viewToken")
        // TextUtils.isEmpty covers both null and "", so in either case the token becomes
        // defaultV2Activity and the fragment receives a non-empty token.
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity"
        }
        mRoute = intent.getStringExtra("route")
        // params is read only when extras exist; getStringExtra already returns null when there
        // are no extras.
        if (null != intent.extras) {
            mParams = intent.extras!!.getSerializable("params")
        }
        mDynamicDillPath = intent.getStringExtra("package_dill_path")
    }

    open fun getUniquePageName(): String {
        // This and the accessors below use !!, so they throw NullPointerException if called before
        // onCreate has run ensureFlutterFragmentCreated.
        return  flutterFragment!!.getUniquePageName()
    }

    protected fun getFlutterView(): FlutterView? {
        return flutterFragment!!.mDynamicFlutterView
    }

    protected fun getRootView():  FrameLayout? {
        return mRootView;
    }

    protected fun getCoverView(): ImageView? {
        return flutterFragment!!.mDynamicFlutterView.mCoverView;
    }


    /**
     * Empty overrides: cover-view and route-channel callbacks are ignored, and onHotRestart is
     * final, so subclasses cannot react to it either.
     */
    override fun hideCoverView() {

    }

    final override fun onHotRestart() {

    }

    override fun onRouteChannelReady() {

    }

    protected open fun showScreenShotWhenPaused(): Boolean {
        return false
    }

    /**
     * MyFlutterFragment calls this, so a subclass override decides how the fragment builds its
     * view.
     */
    protected open fun createFlutterViewBuilder(): DynamicFlutterViewBuilder {
        return DynamicFlutterViewBuilder(this)
    }

    /**
     * Called by MyFlutterFragment with the fragment's engine and registry.
     */
    protected abstract fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry)

    override fun finishPage(results: Map<String, Any>?) {
        // The results map is ignored; the page simply finishes.
        finish()
    }


    /**
     * Creates a [FrameLayout] with an ID of [R.id.dynamic_flutter_fragment_id] in
     * which to place the activity's [DynamicFlutterFragment].
     */
    private fun createFragmentContainer(): View {
        mRootView = FrameLayout(this)
        // This id must match the one used in ensureFlutterFragmentCreated, which adds the fragment
        // into this container.
        mRootView!!.id = R.id.dynamic_flutter_fragment_id
        mRootView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mRootView!!;
    }

    /**
     * Obtains a reference to a DynamicFlutterFragment or creates and adds one if one does not
     * already exist.
     */
    private fun ensureFlutterFragmentCreated() {
        // Looks for an existing fragment under the tag, as after the activity is recreated. The
        // cast throws if a different fragment type holds that tag. Arguments are applied only to a
        // new fragment, so a reused one keeps the extras it was first created with.
        flutterFragment = FragmentAdapter.getFragment(this, TAG_FLUTTER_FRAGMENT) as DynamicFlutterFragment?
        if (flutterFragment == null) {
            flutterFragment = MyFlutterFragment()
            DynamicFlutterFragment.applyArguments(flutterFragment!!, mRoute, mParams, mDynamicDillPath, mViewToken)
            // commit() is asynchronous, so the fragment is attached after onCreate returns rather
            // than during this call.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.dynamic_flutter_fragment_id, flutterFragment!!, TAG_FLUTTER_FRAGMENT)
                    .commit()
        }
    }

    /**
     * Configures the status bar of this `Activity` to fit a full-screen experience.
     */
    private fun configureStatusBarForFullscreenFlutterExperience() {
        // Applies only on API 21 and later. The system-bar flag is needed for statusBarColor to
        // take effect, and the layout flags let content extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0x40000000
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // The engine's activity control surface sees the intent before the framework does; with no
        // engine, the intent reaches only super.
        val flutterEngine = flutterFragment!!.mFlutterEngine
        if (flutterEngine != null) {
            flutterEngine.activityControlSurface.onNewIntent(intent)
        }
        super.onNewIntent(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val flutterEngine = flutterFragment!!.mFlutterEngine
        if (flutterEngine != null) {
            flutterEngine.navigationChannel.popRoute()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        // With a null engine, permission results and user-leave hints reach nothing. Activity
        // results still reach super, which runs before the engine gets them.
        val flutterEngine = flutterFragment!!.mFlutterEngine
        if (flutterEngine != null) {
            flutterEngine.activityControlSurface.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    public override fun onUserLeaveHint() {
        val flutterEngine = flutterFragment!!.mFlutterEngine
        if (flutterEngine != null) {
            flutterEngine.activityControlSurface.onUserLeaveHint()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val flutterEngine = flutterFragment!!.mFlutterEngine
        if (flutterEngine != null) {
            flutterEngine.activityControlSurface.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected open fun getFlutterEngine(): FlutterEngine? {
        return flutterFragment!!.mFlutterEngine
    }

    /** Fragment that forwards its hooks to the hosting [DynamicFlutterFragmentActivity].  */
    open class MyFlutterFragment : DynamicFlutterFragment() {
        /**
         * Each override here delegates only when the host is a DynamicFlutterFragmentActivity. A
         * detached fragment's null activity fails the is check, so it falls back: to the base
         * fragment, to false for screenshots, or to no plugin registration.
         */
        override fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry) {
            if (activity is DynamicFlutterFragmentActivity) {
                (activity as DynamicFlutterFragmentActivity).onRegisterPlugins(engine, registry)
            }
        }

        override fun createFlutterViewBuilder(): DynamicFlutterViewBuilder {
            return if (activity is DynamicFlutterFragmentActivity) {
                (activity as DynamicFlutterFragmentActivity).createFlutterViewBuilder()
            } else {
                super.createFlutterViewBuilder()
            }
        }

        override fun showScreenShotWhenHide(): Boolean {
            return if (activity is DynamicFlutterFragmentActivity) {
                (activity as DynamicFlutterFragmentActivity).showScreenShotWhenPaused();
            } else {
                false
            }
        }

        override fun finishPage(results: Map<String, Any>?) {
            if (activity is DynamicFlutterFragmentActivity) {
                (activity as DynamicFlutterFragmentActivity).finishPage(results)
            } else {
                super.finishPage(results)
            }
        }

        override fun isShowing(): Boolean {
            // Reports showing whatever the lifecycle state is.
            return true
        }
    }

    override fun onStop() {
        // Runs the companion onStop hook, which stops the framework through the onStop twin before
        // flushing pre-draw listeners.
        com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
                savedInstanceState)
    }

    companion object {

        /**
         * The same tag is used for lookup and for adding, so a recreated activity reuses the
         * existing fragment instead of adding a second one.
         */
        private const val TAG_FLUTTER_FRAGMENT = "dynamic_flutter_fragment"


        // Restores the view hierarchy state with the app class loader; failures are logged instead of crashing.
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: DynamicFlutterFragmentActivity,
                savedInstanceState: Bundle) {
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context: Context? = BadParcelableCrashOptimizer.getContext()
                if (null != bundle && null != context) {
                    // Without an optimizer context, the bundle keeps its class loader and the
                    // super restore still runs.
                    bundle.classLoader = context.classLoader
                }
                // If this throws, the hook logs it and returns, so the activity continues without
                // the rest of the restored view state.
                activity.`DynamicFlutterFragmentActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }

        }

        // Stops the activity, then flushes pending pre-draw listeners of the decor view.
        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: DynamicFlutterFragmentActivity) {
            activity.`DynamicFlutterFragmentActivity__onStop$___twin___`();
            // Unlike the restore hook, only the flush is guarded here; an exception from
            // super.onStop propagates.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * These twins are the only path to super for the two hooked callbacks; the overrides above
     * never call super directly.
     */
    open fun `DynamicFlutterFragmentActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    open fun `DynamicFlutterFragmentActivity__onStop$___twin___`() {
        super.onStop()
    }

}
