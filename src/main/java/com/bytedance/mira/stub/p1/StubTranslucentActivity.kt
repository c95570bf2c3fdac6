/*
 * Stub activity that traces onCreate, onStart and onResume, and routes onRestoreInstanceState and
 * onStop through static companion functions. Each routed override passes itself as self. The
 * companion function reaches the superclass only through a public twin method that calls super,
 * since static code cannot call super. Restore sets a class loader on the saved view-hierarchy
 * bundle before the superclass unparcels it. Stop runs the superclass stop, then dispatches
 * pre-draw on the decor view. Traces pair a true flag before super with a false flag after it,
 * except in onWindowFocusChanged.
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

class StubTranslucentActivity : BaseStubActivity() {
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
        fun com_bytedance_mira_stub_p1_StubTranslucentActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            self: StubTranslucentActivity,
            savedInstanceState: Bundle
        ) {
            try {
                // getBundle returns null when the key is absent or maps to another type, and the
                // safe call below then leaves the loader untouched.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Must come before the super restore, which unparcels the view state with the
                // bundle's loader; a null optimizer context leaves that loader unchanged.
                if (context != null) viewState?.classLoader = context.classLoader
                // A throw before this line skips the whole super restore and not just the loader
                // change.
                self.`StubTranslucentActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Both Exception and Error end here, logged and swallowed, so a restore failure
                // never reaches the caller.
                Logger.e("onRestoreInstanceState", "exception:${e}")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:${error}")
            }
        }

        // Stops the activity, then flushes pending pre-draw listeners.
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubTranslucentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(self: StubTranslucentActivity) {
            self.`StubTranslucentActivity__onStop$___twin___`()
            // A null optimizer context reduces onStop to the super call already made.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Runs pending pre-draw listeners at stop time; any Throwable from the window,
                    // decor view or listeners is ignored.
                    self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (theE: Throwable) {
                }
            }
        }
    }

    /**
     * Public so the static companion code can reach super; a direct call bypasses the loader step
     * and the catch.
     */
    fun `StubTranslucentActivity__onRestoreInstanceState$___twin___` (savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubTranslucentActivity__onStop$___twin___` () {
        super.onStop()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // If super.onCreate throws, the false exit trace is never recorded.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onCreate", false)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Every restore goes through the companion function that holds the try/catch.
        com_bytedance_mira_stub_p1_StubTranslucentActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onStart", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onResume", false)
    }

    override fun onStop() {
        // The companion function runs super.onStop before any optimizer check.
        com_bytedance_mira_stub_p1_StubTranslucentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the entry trace is recorded; no false-flag trace follows super.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubTranslucentActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
