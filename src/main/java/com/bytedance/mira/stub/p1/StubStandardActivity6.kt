/*
 * Stub activity that sends onRestoreInstanceState and onStop through static companion functions.
 * Each function takes the activity as self and reaches the superclass through a public twin method
 * that calls super. Restore first sets the class loader on the saved view-hierarchy bundle. Stop
 * calls the superclass, then dispatches pre-draw on the decor view.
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

class StubStandardActivity6 : BaseStubActivity() {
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
        fun com_bytedance_mira_stub_p1_StubStandardActivity6_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            self: StubStandardActivity6,
            savedInstanceState: Bundle
        ) {
            try {
                // Null when the key is absent or holds a non-Bundle; the safe call below then
                // skips the loader change.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // The loader must be set before super unparcels the view state, so custom
                // Parcelables resolve through this context's loader.
                if (context != null) viewState?.classLoader = context.classLoader
                // A throw before this line skips the super restore entirely.
                self.`StubStandardActivity6__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Exceptions and Errors are both logged and swallowed, so a failed restore never
                // reaches the caller.
                Logger.e("onRestoreInstanceState", "exception:${e}")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:${error}")
            }
        }

        // Stops the activity, then flushes pending pre-draw listeners.
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubStandardActivity6_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(self: StubStandardActivity6) {
            self.`StubStandardActivity6__onStop$___twin___`()
            // Without an optimizer context, stop is just the super call already made above.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Flushes pending pre-draw listeners during stop; every Throwable is
                    // discarded.
                    self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (theE: Throwable) {
                }
            }
        }
    }

    /**
     * Calling this directly bypasses the loader step and the catch around it.
     */
    fun `StubStandardActivity6__onRestoreInstanceState$___twin___` (savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity6__onStop$___twin___` () {
        super.onStop()
    }

    /**
     * Every restore goes through the companion function that holds the try/catch.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubStandardActivity6_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubStandardActivity6_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
}
