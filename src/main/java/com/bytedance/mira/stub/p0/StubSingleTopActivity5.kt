/*
 * Stub activity in which the restore and stop callbacks are handed to companion-object hooks.
 * Those hooks call back into the base class through the Twin methods, since a static function has
 * no super to call. Restoring gains a class loader set on the nested view state, and stopping
 * gains a forced pre-draw pass. onCreate, onStart and onResume run between start and end trace
 * marks.
 */
package com.bytedance.mira.stub.p0

import android.app.Activity
import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTopActivity5 : BaseStubActivity() {
    companion object {
        /**
         * Per its annotations, this stands in for Activity.onRestoreInstanceState. A failing
         * restore, whether Exception or Error, is only logged, leaving the activity partly
         * restored rather than crashed.
         */
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnRestoreInstanceState(activity: StubSingleTopActivity5, savedInstanceState: Bundle){
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState");
                val context = BadParcelableCrashOptimizer.getContext()
                // Setting the loader before the base restore lets Parcelable view states be read
                // even when the default loader cannot see their classes. Without an optimizer
                // context the Bundle keeps its default loader, and a missing nested Bundle skips
                // the step.
                if (context != null) bundle?.classLoader = context.classLoader;
                activity.onRestoreInstanceStateTwin(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:" + e);
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:" + e);
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnStop(activity: StubSingleTopActivity5) {
            // The base onStop runs first, then the optional pre-draw pass.
            activity.onStopTwin()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                var activity = activity as Activity
                // The pass needs both an enter-transition optimizer context and API level 21 or
                // later.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        val vto =  activity?.window?.decorView?.viewTreeObserver
                        if (vto != null) {
                            // Any Throwable from dispatching pre-draw listeners is ignored, so
                            // this extra step cannot make onStop fail.
                            vto?.dispatchOnPreDraw();
                        }

                    } catch (exception: Throwable) {
                    }

                }
            }
        }
    }

    fun onRestoreInstanceStateTwin(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * onStop below forwards to the hook, so only this super call reaches Activity.onStop without
     * recursion.
     */
    fun onStopTwin() {
        super.onStop()
    }

    public override fun onCreate(savedInstanceState: Bundle?){
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onCreate", true)
        super.onCreate(savedInstanceState)
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onCreate", false)
    }

    public override fun onRestoreInstanceState(bundle: Bundle) {
        return hookOnRestoreInstanceState(this,bundle)
    }

    public override fun onResume(){
        // Start and end marks surround super, so the trace covers the base onResume.
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onResume", true)
        super.onResume()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onResume", false)
    }

    public override fun onStart(){
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onStart", true)
        super.onStart()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onStart", false)
    }

    override fun onStop() {
        return hookOnStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean){
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleTopActivity5", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
