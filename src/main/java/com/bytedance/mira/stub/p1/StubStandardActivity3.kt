/*
 * Extends BaseStubActivity and adds extra steps around several Activity callbacks. onCreate,
 * onStart and onResume wrap the superclass call in ActivityAgent.onTrace begin (true) and end
 * (false) markers. onRestoreInstanceState and onStop hand off to static companion hooks, which
 * reach the real superclass behaviour only through the twin methods, so each hook, twin and
 * override must stay paired.
 */
package com.bytedance.mira.stub.p1

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * 坑位3
 */
class StubStandardActivity3 : BaseStubActivity() {
    /**
     * The end marker is sent only if super.onCreate returns normally; an exception leaves the
     * begin marker without its end.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onCreate", true)
        super.onCreate(savedInstanceState)
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onCreate", false)
    }


    companion object {


        /**
         * Runs the superclass restore inside a try that logs and swallows any Exception or Error,
         * so a failed restore never escapes this callback. A missing view-hierarchy bundle, or a
         * null context from BadParcelableCrashOptimizer, skips only the class-loader step; the
         * superclass restore still runs.
         */
        @JvmStatic
        @me.ele.lancet.base.annotations.TargetClass(value = "android.app.Activity", scope = me.ele.lancet.base.Scope.LEAF)
        @me.ele.lancet.base.annotations.Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        fun com_bytedance_mira_stub_p1_StubStandardActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: StubStandardActivity3, savedInstanceState: Bundle) {
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Unparcel the saved view hierarchy with the app's class loader
                if (context != null) bundle?.setClassLoader(context.getClassLoader())

                activity.`StubStandardActivity3__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (ex: Error) {
                Logger.e("onRestoreInstanceState", "error:$ex")
            }

        }

        /**
         * Stops first through the twin, then adds the pre-draw pass only when
         * EnterTransitionCrashOptimizer has a context and SDK_INT is at least 21: with SDK_INT 19
         * it returns after the stop, with SDK_INT 21 it dispatches. Any Throwable from the window
         * chain or the dispatch is dropped.
         */
        @JvmStatic
        @me.ele.lancet.base.annotations.TargetClass(value = "android.app.Activity", scope = me.ele.lancet.base.Scope.LEAF)
        @me.ele.lancet.base.annotations.Insert(value = "onStop", mayCreateSuper = true)
        fun com_bytedance_mira_stub_p1_StubStandardActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: StubStandardActivity3) {

            activity.`StubStandardActivity3__onStop$___twin___`()

            val context = EnterTransitionCrashOptimizer.getContext()
            if (context != null) {
                val stubActivity = activity as Activity
                if (Build.VERSION.SDK_INT < 21) {
                    return
                }
                try {
                    // Run pending pre-draw callbacks once the activity has stopped
                    stubActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignored: Throwable) {
                }

            }

        }
    }


    /**
     * Lets the companion hook, which cannot use super, run Activity.onStop; onStop itself never
     * calls super directly.
     */
    fun `StubStandardActivity3__onStop$___twin___`() {
        super.onStop()
    }


    /**
     * A null bundle fails the !! here, outside the hook's try/catch.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        com_bytedance_mira_stub_p1_StubStandardActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState!!)
    }

    /**
     * Only route from the restore hook to the superclass; without it the saved view state is never
     * applied.
     */
    fun `StubStandardActivity3__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onResume() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onResume", true)
        super.onResume()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onResume", false)
    }

    /**
     * Same begin and end trace bracketing as onCreate, keyed by "onStart".
     */
    public override fun onStart() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onStart", true)
        super.onStart()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onStart", false)
    }

    /**
     * Delegates wholly to the stop hook, which performs super.onStop before its pre-draw step.
     */
    override fun onStop() {
        com_bytedance_mira_stub_p1_StubStandardActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity3", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
