/*
 * Runs a stub activity on top of BaseStubActivity, timing its lifecycle callbacks and guarding two
 * of them against crashes. onCreate, onStart and onResume each wrap the parent callback between a
 * begin and an end mark sent to ActivityAgent, keyed by this class's full name and the callback
 * name. onRestoreInstanceState and onStop only forward this instance to the companion hooks. The
 * hooks call back into superOnRestoreInstanceState and superOnStop to run the parent code. Restore
 * failures are logged, and pre-draw failures after stop are dropped.
 */
package com.bytedance.mira.stub.p1

import android.app.Activity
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

open class StubSingleTopActivity2 : BaseStubActivity() {

    /**
     * The true flag goes with the call before super.onCreate and false with the one after, so the
     * two marks bracket only the parent's work.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        onTraceBegin()
        super.onCreate(savedInstanceState)
        onTraceEnd()
    }

    private fun onTraceBegin() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTopActivity2", "onCreate", true)
    }

    private fun onTraceEnd() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p1.StubSingleTopActivity2",
            "onCreate",
            false
        )
    }

    public override fun onStart() {
        onStartTraceBegin()
        super.onStart()
        onStartTraceEnd()
    }

    private fun onStartTraceBegin() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTopActivity2", "onStart", true)
    }

    private fun onStartTraceEnd() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p1.StubSingleTopActivity2",
            "onStart",
            false
        )
    }

    public override fun onResume() {
        onResumeTraceBegin()
        super.onResume()
        onResumeTraceEnd()
    }

    private fun onResumeTraceBegin() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p1.StubSingleTopActivity2",
            "onResume",
            true
        )
    }

    private fun onResumeTraceEnd() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p1.StubSingleTopActivity2",
            "onResume",
            false
        )
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * Sends a begin mark, then hands hasFocus to the parent unchanged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        onWindowFocusChangedTraceBegin()
        super.onWindowFocusChanged(hasFocus)
    }


    private fun onWindowFocusChangedTraceBegin() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p1.StubSingleTopActivity2",
            "onWindowFocusChanged",
            true
        )
    }

    /**
     * The parent stop is run inside hookOnStop; a super.onStop() call here as well would stop the
     * parent twice.
     */
    override fun onStop() {
        hookOnStop(this)
    }

    companion object {
        // Forces a pre-draw pass after stopping so a pending enter transition can finish.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onStop", mayCreateSuper = true)
        public fun hookOnStop(instance: StubSingleTopActivity2) {
            // The parent stop is not inside the try, so its exceptions propagate; only the
            // pre-draw dispatch that follows is guarded.
            instance.superOnStop()
            // The pre-draw pass runs only when the optimizer context is non-null and the device is
            // on API 21 (LOLLIPOP) or later.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    (instance as Activity).window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }

        // Gives the saved view hierarchy the app class loader before restoring it.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        public fun hookOnRestoreInstanceState(instance: StubSingleTopActivity2, savedInstanceState: Bundle) {
            try {
                val bundle: Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // A null view-hierarchy bundle or a null optimizer context skips the loader
                // change, but the parent restore below still runs.
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // Ordered after the loader change so that Parcelables in the view-hierarchy bundle
                // are read with the app loader.
                instance.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                // Any Exception or Error is logged and swallowed, so a failed restore does not
                // take down the activity.
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
    }

    /**
     * The qualified super call reaches BaseStubActivity directly; calling
     * instance.onRestoreInstanceState from the hook would re-enter the hook without end.
     */
    fun superOnRestoreInstanceState(bundle: Bundle) {
        super<BaseStubActivity>.onRestoreInstanceState(bundle)
    }

    fun superOnStop() {
        super<BaseStubActivity>.onStop()
    }
}
