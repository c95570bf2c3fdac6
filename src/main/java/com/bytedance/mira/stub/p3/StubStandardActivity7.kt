/*
 * Stub activity that handles its restore and stop callbacks through static companion helpers
 * around the inherited Activity behaviour. On restore, the class loader of the saved
 * view-hierarchy bundle may be taken from BadParcelableCrashOptimizer's context before the
 * inherited restore runs, and any Exception or Error is logged instead of thrown. On stop, the
 * inherited onStop comes first, followed by a pre-draw dispatch on the decor view when
 * EnterTransitionCrashOptimizer has a context and the API level is at least 21.
 */
package com.bytedance.mira.stub.p3

import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class StubStandardActivity7 : BaseStubActivity() {
    /**
     * Hands off so the inherited restore is bracketed by the loader step and the catch blocks.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p3_StubStandardActivity7_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this, savedInstanceState
        )
    }

    /**
     * The helper invokes the inherited onStop, so a second super call here would repeat the stop.
     */
    protected override fun onStop() {
        com_bytedance_mira_stub_p3_StubStandardActivity7_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    fun `StubStandardActivity7__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity7__onStop$___twin___`() {
        super.onStop()
    }

    companion object {
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_mira_stub_p3_StubStandardActivity7_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: StubStandardActivity7,
            savedInstanceState: Bundle
        ) {
            try {
                // Null if no view hierarchy was saved; the safe call then skips the loader change.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // Let the view state unparcel its classes with the host class loader
                if (context != null) viewState?.classLoader = context.classLoader
                // Must come after the loader change so the inherited restore unparcels with that
                // loader. If it throws, the error is only logged and the remaining restore is
                // lost.
                activity.`StubStandardActivity7__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (err: Error) {
                Logger.e("onRestoreInstanceState", "error:$err")
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_mira_stub_p3_StubStandardActivity7_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: StubStandardActivity7
        ) {
            // Ordinary stop first; should it throw, the extra dispatch below never runs.
            activity.`StubStandardActivity7__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val target = activity
                    try {
                        // Runs the pre-draw listeners of the decor view's tree right now,
                        // swallowing every throwable.
                        target.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
