/*
 * Wraps the two lifecycle callbacks in companion hooks that add work around the Activity
 * superclass calls. The hooks reach the superclass through public twin methods, because a
 * companion function cannot call super. Restore first sets the class loader of the saved
 * view-hierarchy bundle from the BadParcelableCrashOptimizer context, then restores, logging any
 * Exception or Error instead of throwing it. Stop runs the superclass first and may then force a
 * pre-draw dispatch on the decor view.
 */
package com.bytedance.mira.stub.p2

import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubStandardActivity3 : BaseStubActivity() {

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p2_StubStandardActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p2_StubStandardActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    companion object {
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_mira_stub_p2_StubStandardActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(orgThis: StubStandardActivity3, savedInstanceState: Bundle) {
            try {
                // getBundle returns null when the key is absent, and getContext may also return
                // null. Either case skips the class-loader step, but the restore below still runs.
                var bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.setClassLoader(context.classLoader)
                }
                // This call sits inside the try, so a failure while restoring is only logged, and
                // the activity continues without that state.
                orgThis.`StubStandardActivity3__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (exception: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$exception")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:$error")
            }
        }

        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_mira_stub_p2_StubStandardActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: StubStandardActivity3) {
            activity.`StubStandardActivity3__onStop$___twin___`()
            // The dispatch runs only when EnterTransitionCrashOptimizer has a context and the
            // device is on API 21 or higher. Otherwise onStop does nothing beyond the superclass
            // call.
            EnterTransitionCrashOptimizer.getContext()?.let {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Any Throwable from this dispatch is discarded, so onStop cannot fail
                        // here. An exception from the superclass stop above is not caught.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }

    fun `StubStandardActivity3__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `StubStandardActivity3__onStop$___twin___`() {
        super.onStop()
    }

}
