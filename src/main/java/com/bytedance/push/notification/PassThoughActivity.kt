/*
 * An Activity that reports itself as pass-through and wraps its lifecycle callbacks. onCreate,
 * onStart and onResume send ActivityAgent trace markers before and after the super call, and
 * onWindowFocusChanged sends only the opening marker. onRestoreInstanceState and onStop go through
 * static companion hooks. Those hooks reach Activity's own implementations through the private
 * superOnRestoreInstanceState and superOnStop helpers, because a static function cannot call super
 * itself.
 */
package com.bytedance.push.notification

import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class PassThoughActivity : PushActivity() {
    override fun isPassThrough(): Boolean {
        return true
    }
    /**
     * This helper lets the companion hook reach the base restore. Calling
     * activity.onRestoreInstanceState from the hook would re-enter the override below and recurse
     * without end.
     */
    private fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * For the same reason, the onStop hook calls this helper instead of activity.onStop(), which
     * would loop back into the override.
     */
    private fun superOnStop() {
        super.onStop()
    }

    public override fun onCreate(bundle: Bundle?) {
        // The true marker comes before super.onCreate and the false marker after it, so the pair
        // brackets the base work.
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onCreate", true)
        super.onCreate(bundle)
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onCreate", false)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        com_bytedance_push_notification_PassThoughActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, bundle)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onStart", false)
    }

    override fun onStop() {
        com_bytedance_push_notification_PassThoughActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.push.notification.PassThoughActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object{
        // Gives the saved view hierarchy bundle the app class loader before restoring, swallowing any failure.
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_push_notification_PassThoughActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: PassThoughActivity ,savedInstanceState: Bundle) {
            try {
                // Only this nested bundle, under Activity's own view-state key, gets its class
                // loader replaced; the outer bundle is left as it is.
                val extraBundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // If either the nested bundle or the optimizer context is null, restore still goes
                // ahead with the bundle unchanged.
                if (extraBundle != null && context != null) {
                    extraBundle.classLoader = context.classLoader
                }
                // The base restore runs inside the try, so an Exception or Error it throws is
                // logged instead of propagated.
                activity.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
        // After stopping, flushes pending pre-draw listeners of the decor view.
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_push_notification_PassThoughActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: PassThoughActivity) {
            // super.onStop runs first and outside any try. The pre-draw flush follows only when
            // the optimizer has a context and the API level is 21 or above.
            activity.superOnStop()
            val enterTransitionContext = EnterTransitionCrashOptimizer.getContext()
            if (enterTransitionContext != null) {
                if ( Build.VERSION.SDK_INT >= 21) {
                    try {
                        // The empty catch drops any Throwable from the dispatch, so this step
                        // cannot make onStop throw.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch ( t:Throwable) {

                    }
                }
            }
        }
    }
}
