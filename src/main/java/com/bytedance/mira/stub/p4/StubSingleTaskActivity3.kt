/*
 * Stub activity that routes onRestoreInstanceState and onStop through static companion hooks,
 * which call back into the superX helpers so the base Activity code still runs. The restore hook
 * sets the app class loader on the saved view-hierarchy bundle and swallows any failure. The stop
 * hook then fires a guarded pre-draw dispatch.
 */
package com.bytedance.mira.stub.p4

import android.os.Build
import android.os.Bundle

import com.bytedance.mira.stub.BaseStubActivity

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTaskActivity3 : BaseStubActivity() {
    /**
     * A companion function cannot call super on the instance, so the hooks reach the base
     * implementation through this helper.
     */
    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com.bytedance.mira.stub.p4.StubSingleTaskActivity3.Companion.hookOnRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onStop() {
        com.bytedance.mira.stub.p4.StubSingleTaskActivity3.Companion.hookOnStop(this)
    }

    companion object {
        @JvmStatic
        @Insert(
            value = "onRestoreInstanceState",
            mayCreateSuper = true
        )
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        public fun hookOnRestoreInstanceState(
            activity: com.bytedance.mira.stub.p4.StubSingleTaskActivity3,
            savedInstanceState: android.os.Bundle
        ) {
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = com.bytedance.sysoptimizer.BadParcelableCrashOptimizer.getContext()
                // If the nested bundle or the context is null, the loader is left unchanged and
                // the restore still runs.
                if (bundle != null && context != null) {
                    // unparcel the view hierarchy state with the app's class loader
                    bundle.classLoader = context.classLoader
                }
                // This call must follow the loader change, because the base restore is what reads
                // the nested bundle.
                activity.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: java.lang.Exception) {
                // Failures are only logged, so the activity continues and its view state may be
                // partly or wholly unrestored.
                com.bytedance.common.utility.Logger.e("onRestoreInstanceState", "exception:" + e)
            } catch (e: java.lang.Error) {
                com.bytedance.common.utility.Logger.e("onRestoreInstanceState", "error:" + e)
            }
        }

        @JvmStatic
        @Insert(
            value = "onStop",
            mayCreateSuper = true
        )
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        public fun hookOnStop(activity: com.bytedance.mira.stub.p4.StubSingleTaskActivity3) {
            // The base stop runs first and outside any try, so its exceptions still reach the
            // caller.
            activity.superOnStop()
            val context = com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer.getContext()
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // This fires any OnPreDrawListener on the decor view's tree right away, and
                    // every Throwable from it is dropped.
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) { }
            }
        }
    }
}
