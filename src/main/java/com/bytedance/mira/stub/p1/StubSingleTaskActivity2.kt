/*
 * Stub activity on BaseStubActivity whose onCreate, onStart and onResume are bracketed by
 * ActivityAgent.onTrace calls, with true before and false after super, while onWindowFocusChanged
 * traces only on entry. Restore and stop go through companion methods annotated for Lancet
 * insertion. The restore path sets a class loader on the saved view hierarchy Bundle and then
 * calls the base restore, logging any failure. The stop path runs the base stop and then, when
 * EnterTransitionCrashOptimizer has a context and the API level is 21 or higher, dispatches a
 * pre-draw on the decor view.
 */
package com.bytedance.mira.stub.p1

import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTaskActivity2 : BaseStubActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Class and method names are string literals, so copying or renaming this class means
        // editing them by hand.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onCreate", false)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubSingleTaskActivity2_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onStart", false)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubSingleTaskActivity2_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleTaskActivity2", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun `com_bytedance_mira_stub_p1_StubSingleTaskActivity2_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState`(
            activity: StubSingleTaskActivity2, savedInstanceState: Bundle) {
            try {
                // getBundle yields null when the saved state has no entry under this key, and the
                // class-loader step is then skipped.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewState != null && context != null) {
                    // unparcel the view hierarchy state with the app's class loader
                    viewState.classLoader = context.classLoader
                }

                // Must follow the class-loader assignment, since the nested Bundle unparcels
                // lazily when the base restore reads it.
                activity.superOnRestoreInstanceState(savedInstanceState)
            } catch (ex: Exception) {
                Logger.e("onRestoreInstanceState", "exception:${ex}")
            } catch (err: Error) {
                Logger.e("onRestoreInstanceState", "error:${err}")
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun `com_bytedance_mira_stub_p1_StubSingleTaskActivity2_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop`(
            activity: StubSingleTaskActivity2) {
            // Called before the optimizer gate, so the base stop is never skipped.
            activity.superOnStop()
            // The gate is read on every stop, so a context set later also enables the pre-draw
            // step for activities created earlier.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                // 不开启优化
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val observer: ViewTreeObserver? =
                        activity.window.decorView.viewTreeObserver
                    // Forces registered pre-draw listeners to run once; any Throwable from the
                    // window, decor view or listeners is swallowed.
                    observer?.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }

        }
    }

    /**
     * Public bridge letting the static hook reach Activity.onRestoreInstanceState; direct calls
     * bypass the class-loader step.
     */
    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun superOnStop() {
        super.onStop()
    }
}
