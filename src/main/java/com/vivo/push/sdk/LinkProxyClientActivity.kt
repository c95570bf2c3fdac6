/*
 * Wraps a push proxy activity so that create, start and resume each run their superclass step
 * between an entry trace and an exit trace, and focus changes are traced on entry. Restoring state
 * and stopping go through companion hooks, which reach the Activity implementation via the public
 * callSuper methods, since a static function cannot call super itself. The restore hook fixes the
 * class loader of the saved view bundle before restoring, and the stop hook runs the normal stop
 * and then one pre-draw pass.
 */
package com.vivo.push.sdk

import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.vivo.push.sdk.service.LinkProxyActivity
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class LinkProxyClientActivity : LinkProxyActivity() {
    companion object {
        //给视图层级状态设置类加载器后再恢复，异常只记录日志
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun hookOnRestoreInstanceState(activity: LinkProxyClientActivity, savedInstanceState: Bundle) {
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // If either the nested view-state bundle or the optimizer context is missing, the
                // class loader stays as it was, but the restore still runs.
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // Because the restore sits inside the try, a failure while unparcelling views is
                // logged, and the activity carries on without its saved view state.
                activity.callSuperOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        //停止后主动分发一次 onPreDraw
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun hookOnStop(activity: LinkProxyClientActivity) {
            // The real stop always comes first. The extra pass needs both an optimizer context and
            // API 21 or later, and any failure in it is dropped.
            activity.callSuperOnStop()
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

    /**
     * Lets the static hook reach Activity's version instead of the override below, which would
     * loop back into the hook.
     */
    fun callSuperOnRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // True marks entry and false marks exit, so the superclass work is timed between the two
        // calls.
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onCreate", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onStart", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.vivo.push.sdk.LinkProxyClientActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Calling super here would skip the class loader setup and the error logging.
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        hookOnStop(this)
    }
}
