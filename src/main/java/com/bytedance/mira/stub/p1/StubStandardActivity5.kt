/*
 * Stub activity whose onCreate, onStart and onResume report entry and exit traces, and whose
 * onRestoreInstanceState and onStop go through static companion functions. Each of these two
 * overrides passes itself as self to a companion function. That function does the extra work and
 * reaches the superclass only through a public twin method that calls super, since static code
 * cannot call super itself. Restore sets the class loader on the saved view-hierarchy bundle
 * before the superclass reads it. Stop calls the superclass first, then dispatches pre-draw on the
 * decor view.
 */
package com.bytedance.mira.stub.p1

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

class StubStandardActivity5 : BaseStubActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The true and false flags mark entry and exit around super.onCreate; if super throws, no
        // exit trace is recorded.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onCreate", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onStart", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onResume", false)
    }
    companion object {
        // Restores state with the view hierarchy bundle bound to the app class loader; failures are only logged.
        @Insert(
            value = "onRestoreInstanceState",
            mayCreateSuper = true
        )
        @TargetClass(
            scope = Scope.LEAF,
            value = "android.app.Activity"
        )
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubStandardActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            self: StubStandardActivity5,
            savedInstanceState: Bundle
        ) {
            try {
                // getBundle returns null when the key is missing or holds another type, so the
                // safe call below leaves the loader alone in that case.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Setting the loader before the super restore means Parcelable classes inside the
                // view state are unparceled with this context's loader; with a null context the
                // bundle keeps its current loader.
                if (context != null) viewState?.classLoader = context.classLoader
                // Any throw before this line skips the whole super restore and not just the loader
                // change.
                self.`StubStandardActivity5__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Both Exception and Error are swallowed here, so a failed restore leaves the
                // views with whatever state super applied before the throw.
                Logger.e("onRestoreInstanceState", "exception:${e}")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:${error}")
            }
        }

        // Stops the activity, then flushes pending pre-draw listeners.
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubStandardActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(self: StubStandardActivity5) {
            self.`StubStandardActivity5__onStop$___twin___`()
            // A null optimizer context turns onStop into a plain super call.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Runs pending pre-draw listeners at stop time instead of waiting for a next
                    // frame; any Throwable, including one from reaching the window or decor view,
                    // is ignored.
                    self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (theE: Throwable) {
                }
            }
        }
    }

    /**
     * Public so the static companion code can reach super; calling it directly skips the
     * class-loader step and the catch.
     */
    fun `StubStandardActivity5__onRestoreInstanceState$___twin___` (savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity5__onStop$___twin___` () {
        super.onStop()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubStandardActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubStandardActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only an entry trace is recorded here; nothing follows super with a false flag.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubStandardActivity5", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
