/*
 * Stub activity whose onRestoreInstanceState and onStop delegate to static companion functions.
 * These take the activity as self and reach the superclass through public twin methods that call
 * super. Restore sets the optimizer context's class loader on the saved view-hierarchy bundle
 * first. Stop calls the superclass, then dispatches pre-draw on the decor view.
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

class StubStandardActivity9 : BaseStubActivity() {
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
        fun com_bytedance_mira_stub_p1_StubStandardActivity9_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            self: StubStandardActivity9,
            savedInstanceState: Bundle
        ) {
            try {
                // Null for a missing key or a non-Bundle value; the safe call below then does
                // nothing.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Set before super so the view state unparcels with this loader; a null context
                // keeps the bundle's own loader.
                if (context != null) viewState?.classLoader = context.classLoader
                // Any throw above this line skips the super restore.
                self.`StubStandardActivity9__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Both Exception and Error are logged and swallowed, so the caller never sees a
                // restore failure.
                Logger.e("onRestoreInstanceState", "exception:${e}")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:${error}")
            }
        }

        // Stops the activity, then flushes pending pre-draw listeners.
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p1_StubStandardActivity9_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(self: StubStandardActivity9) {
            self.`StubStandardActivity9__onStop$___twin___`()
            // No optimizer context means stop is just the super call above.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Dispatches pending pre-draw listeners during stop; any Throwable is
                    // discarded.
                    self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (theE: Throwable) {
                }
            }
        }
    }

    /**
     * A direct call skips the loader change and the catch.
     */
    fun `StubStandardActivity9__onRestoreInstanceState$___twin___` (savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity9__onStop$___twin___` () {
        super.onStop()
    }

    /**
     * All restores go through the companion function.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubStandardActivity9_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubStandardActivity9_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
}
