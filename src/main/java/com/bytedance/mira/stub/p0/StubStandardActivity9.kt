/*
 * Traces onCreate, onStart and onResume through ActivityAgent, with true before each super call
 * and false after it. onRestoreInstanceState and onStop are passed to static companion hooks. The
 * hooks reach the Activity super behaviour through the public twin methods, because a companion
 * object has no super of its own. Before restoring, the restore hook may set a class loader on the
 * nested view-state bundle, and it catches and logs any failure. The stop hook stops normally
 * first and then may dispatch pre-draw callbacks.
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

class StubStandardActivity9 : BaseStubActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The hard-coded class name must follow this class if it is renamed, so the trace pairs
        // stay consistent.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onCreate", false)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This override only hands off to the companion hook, which runs the default restore
        // through onRestoreInstanceStateTwin.
        onRestoreInstanceStateHook(this, savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onStart", false)
    }

    override fun onStop() {
        onStopHook(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity9", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * The twins give the static hooks a way to call the Activity super methods, which the
     * companion object cannot call directly.
     */
    fun onRestoreInstanceStateTwin(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun onStopTwin() {
        super.onStop()
    }

    companion object {
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun onRestoreInstanceStateHook(receiver: StubStandardActivity9, savedInstanceState: Bundle) {
            try {
                // If the saved state has no view-hierarchy bundle, the result is null, no loader
                // is set, and the restore still runs.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    // Use the app class loader so custom parcelables in the view state can be unparcelled
                    bundle.classLoader = context.classLoader
                }
                receiver.onRestoreInstanceStateTwin(savedInstanceState)
            } catch (ex: Exception) {
                // Exceptions and Errors are caught and logged without rethrowing, so the activity
                // continues without its restored view state.
                Logger.e("onRestoreInstanceState", "exception:$ex")
            } catch (er: Error) {
                Logger.e("onRestoreInstanceState", "error:$er")
            }
        }

        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun onStopHook(activity: StubStandardActivity9) {
            // The normal stop finishes before any extra work. For example, SDK_INT 19 does nothing
            // more, while SDK_INT 21 or later with a non-null optimizer context dispatches
            // pre-draw.
            activity.onStopTwin()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Flush pending pre-draw listeners left behind by an enter transition
                    try {
                        // The empty catch means any Throwable from this dispatch stays inside
                        // onStop and is not rethrown.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (er: Throwable) {
                    }
                }
            }
        }
    }
}
