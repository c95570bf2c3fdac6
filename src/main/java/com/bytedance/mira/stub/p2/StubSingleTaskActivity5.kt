/*
 * Routes this stub activity's onRestoreInstanceState and onStop through static companion hooks
 * marked with lancet Insert and TargetClass annotations. The restore hook gives the saved view
 * hierarchy bundle the class loader of BadParcelableCrashOptimizer's context, calls Activity's
 * restore through a bridge method, and logs any Exception or Error instead of rethrowing it. The
 * stop hook runs the superclass onStop first. Then, when EnterTransitionCrashOptimizer has a
 * context and the API level is 21 or higher, it dispatches pre-draw on the decor view.
 */
package com.bytedance.mira.stub.p2

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class StubSingleTaskActivity5 : BaseStubActivity() {
    companion object {
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnRestoreInstanceState(activity: StubSingleTaskActivity5, savedInstanceState: Bundle) {
            // Failures, including ones thrown by the superclass restore, are logged and swallowed,
            // so the callback returns normally.
            try {
                // Give the saved view hierarchy state the optimizer's class loader before restoring it
                val restoredState : Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (restoredState != null && context != null) {
                    restoredState.classLoader = context.classLoader
                }
                activity.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnStop(activity: StubSingleTaskActivity5) {
            // The superclass stop runs before any check, so the early return below never skips it.
            activity.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // Run pending pre-draw listeners of the decor view after stopping
                try {
                    // Any Throwable from the dispatch is dropped, so this step cannot make onStop
                    // fail.
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (th: Throwable) {
                }
            }
        }
    }

    /**
     * Bridges for the companion hooks, which cannot call super themselves.
     */
    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun superOnStop() {
        super.onStop()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        hookOnStop(this)
    }
}
