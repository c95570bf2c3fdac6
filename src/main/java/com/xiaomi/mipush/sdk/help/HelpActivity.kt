/*
 * An activity that does its work once, in onCreate: after the normal create it passes itself, its
 * launching intent and null to o.a, then finishes straight away. Restoring state and stopping go
 * through companion hooks. The restore hook sets the class loader of the view-state bundle and
 * logs failures instead of throwing them. The stop hook runs the real stop, then dispatches one
 * pre-draw pass.
 */
package com.xiaomi.mipush.sdk.help

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.xiaomi.mipush.sdk.o
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class HelpActivity : Activity() {
    companion object {
        //给视图层级状态设置类加载器后再恢复，异常只记录日志
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun hookOnRestoreInstanceState(activity: HelpActivity, savedInstanceState: Bundle) {
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // A failure here is only logged, so the activity continues without its restored
                // view state.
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
        fun hookOnStop(activity: HelpActivity) {
            activity.callSuperOnStop()
            // The pre-draw pass runs only with an optimizer context on API 21 or later, and its
            // errors are ignored.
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
     * Gives the static hook a route to Activity's implementation that bypasses the override.
     */
    fun callSuperOnRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        o.a(this, intent, null)
        // The activity finishes right after handing off the intent, whatever o.a did with it.
        finish()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        // The hook runs super.onStop itself, so this override must not call super too.
        hookOnStop(this)
    }
}
