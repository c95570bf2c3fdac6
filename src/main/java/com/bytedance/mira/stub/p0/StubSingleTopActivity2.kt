/*
 * Stub activity that traces the start and end of onCreate, onStart and onResume around each
 * superclass call. onStop and onRestoreInstanceState are routed through companion functions, which
 * reach the superclass through the twinOnStop and twinOnRestoreInstanceState methods. The stop
 * handler adds a guarded pre-draw dispatch, and the restore handler adjusts the saved view state's
 * class loader and logs any failure.
 */
package com.bytedance.mira.stub.p0

import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTopActivity2 : BaseStubActivity() {
    public override fun onResume() {
        // The start and end traces enclose super.onResume, so time spent in the superclass falls
        // between them.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onStart", false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onCreate", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity2", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        enterTransitionLancetOnStop(this)
    }

    /**
     * Gives the companion a way to call Activity.onStop, since it has no super reference of its
     * own.
     */
    fun twinOnStop() {
        super.onStop()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOmitLancetOnRestoreInstanceState(this, savedInstanceState)
    }

    fun twinOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    companion object {
        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun enterTransitionLancetOnStop(it: StubSingleTopActivity2) {
            // Superclass stop first, then the optional dispatch; the dispatch never runs before
            // the activity is stopped.
            it.twinOnStop()
            // Both the optimizer context check and the API level 21 check must pass for the
            // dispatch to run.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Invokes the pre-draw listeners on the decor view's tree observer
                        // immediately. Any Throwable is dropped, so onStop never fails at this
                        // step.
                        it.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // ignore
                    }
                }
            }
        }

        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOmitLancetOnRestoreInstanceState(it: StubSingleTopActivity2, savedInstanceState: Bundle) {
            try {
                // Null if the saved state holds no view hierarchy entry; the superclass restore
                // still runs in that case.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    // restore the view hierarchy state with the optimizer context's class loader
                    bundle.classLoader = context.classLoader
                }
                // Exceptions and Errors from here are caught separately and logged, never
                // rethrown, so a failed restore leaves the activity running with the views
                // restored up to that point.
                it.twinOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")

            }

        }
    }
}
