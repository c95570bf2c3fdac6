/*
 * Extends H5PayActivity with a wake-up signal on the AuthTask.a_4 monitor and with tracing and
 * crash guards around lifecycle callbacks. a() wakes one thread blocked on that monitor. onCreate,
 * onStart and onResume wrap the super call in begin and end trace marks. onStop and
 * onRestoreInstanceState hand off to companion hooks, which reach the base implementation through
 * the twin methods and then add their own steps.
 */
package com.alipay.sdk.app

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class H5AuthActivity : H5PayActivity() {

    /**
     * Wakes one thread waiting on AuthTask.a_4. notify() requires the caller to hold that object's
     * monitor, which is why it runs inside the synchronized block. Any exception from it is
     * dropped, so the activity carries on.
     */
    override fun a() {
        val lock = AuthTask.a_4
        synchronized(lock) {
            try {
                (lock as java.lang.Object).notify()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Calls the base onRestoreInstanceState directly. This lets the companion hook run the
     * inherited restore without re-entering this class's override, which would lead straight back
     * into the hook.
     */
    fun `H5AuthActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Calls the base onStop directly, for the same reason: the onStop hook can run the inherited
     * stop without looping back through the override.
     */
    fun `H5AuthActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * The true and false trace marks wrap only the super call, so the traced span covers just the
     * inherited work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onCreate", true);
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onCreate", false);
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_alipay_sdk_app_H5AuthActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
                savedInstanceState)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onStart", true);
        super.onStart()
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onStart", false);
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onResume", true);
        super.onResume()
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onResume", false);
    }

    override fun onStop() {
        com_alipay_sdk_app_H5AuthActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.alipay.sdk.app.H5AuthActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        /**
         * 停止后主动派发一次 OnPreDraw
         */
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_alipay_sdk_app_H5AuthActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: H5AuthActivity) {
            // The base onStop runs first, so the extra pre-draw pass is sent only after the
            // activity has stopped.
            activity.`H5AuthActivity__onStop$___twin___`()
            // With no optimizer context, nothing happens beyond the plain onStop.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val hostActivity: Activity = activity
                // Only API level 21 and above get the pre-draw dispatch. Anything thrown while
                // reaching the decor view or dispatching is swallowed, so onStop still completes.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        hostActivity.getWindow().getDecorView().getViewTreeObserver()
                                .dispatchOnPreDraw();
                    } catch (e: Throwable) {

                    }
                }
            }
        }

        /**
         * 为视图层级状态设置类加载器，并吞掉恢复时的异常
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_alipay_sdk_app_H5AuthActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: H5AuthActivity,
                savedInstanceState: Bundle) {
            try {
                // The view hierarchy state is nested under this key. Giving it the optimizer
                // context's class loader before the base restore means its parcelables are read
                // with that loader.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // If either the nested bundle or the context is null, the loader is left unchanged
                // and the restore still runs.
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // This must come after the loader is set, because the base restore reads the
                // nested bundle.
                activity.`H5AuthActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: java.lang.Exception) {
                // Exceptions and errors are both logged and not rethrown. A failed restore
                // therefore leaves the activity running, possibly without its saved view state.
                Logger.e("onRestoreInstanceState", "exception:" + e);
            } catch (e: java.lang.Error) {
                Logger.e("onRestoreInstanceState", "error:" + e);
            }
        }
    }
}
