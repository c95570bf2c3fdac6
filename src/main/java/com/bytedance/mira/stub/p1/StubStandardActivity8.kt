/*
 * Stub activity that routes onRestoreInstanceState and onStop through static companion functions.
 * These receive the activity as self and reach the superclass only via public twin methods that
 * call super. Restore first sets the class loader on the saved view-hierarchy bundle. Stop runs
 * the superclass stop, then dispatches pre-draw on the decor view.
 */
package com.bytedance.mira.stub.p1

import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubStandardActivity8 : BaseStubActivity() {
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
        fun com_bytedance_mira_stub_p1_StubStandardActivity8_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            self: StubStandardActivity8,
            savedInstanceState: Bundle
        ) {
            try {
                // Missing key or a non-Bundle value gives null, and the safe call then skips the
                // loader change.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Must precede the super restore, because the view state is unparceled there with
                // whatever loader the bundle holds.
                if (context != null) viewState?.classLoader = context.classLoader
                // A throw above this line means super restore never runs.
                self.`StubStandardActivity8__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Exception and Error are both caught and logged, so restore failures never escape
                // to the caller.
                Logger.e("onRestoreInstanceState", "exception:${e}")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:${error}")
            }
        }

        // Stops the activity, then flushes pending pre-draw listeners.
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubStandardActivity8_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(self: StubStandardActivity8) {
            self.`StubStandardActivity8__onStop$___twin___`()
            // With no optimizer context, onStop ends after the super call.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Forces pending pre-draw listeners to run during stop; all throwables are
                    // swallowed.
                    self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (theE: Throwable) {
                }
            }
        }
    }

    /**
     * Calling this directly skips the loader step and the catch.
     */
    fun `StubStandardActivity8__onRestoreInstanceState$___twin___` (savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity8__onStop$___twin___` () {
        super.onStop()
    }

    /**
     * Restores always pass through the companion function and its try/catch.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubStandardActivity8_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubStandardActivity8_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

}
