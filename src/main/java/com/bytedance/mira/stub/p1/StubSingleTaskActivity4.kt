/*
 * Stub activity on BaseStubActivity that overrides only onRestoreInstanceState and onStop,
 * forwarding each to a static companion method annotated for Lancet insertion. The restore method
 * sets a context's class loader on the saved view hierarchy Bundle, then calls the base restore
 * through superOnRestoreInstanceState and logs any Exception or Error instead of throwing. The
 * stop method runs the base stop through superOnStop. When EnterTransitionCrashOptimizer has a
 * context and the API level is 21 or higher, it then dispatches a pre-draw on the decor view.
 */
package com.bytedance.mira.stub.p1

import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTaskActivity4 : BaseStubActivity() {

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p1_StubSingleTaskActivity4_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p1_StubSingleTaskActivity4_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    companion object {
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun `com_bytedance_mira_stub_p1_StubSingleTaskActivity4_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState`(
            activity: StubSingleTaskActivity4, savedInstanceState: Bundle) {
            // Both Exception and Error are caught and logged, so a failed restore never propagates
            // to the caller.
            try {
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewState != null && context != null) {
                    // unparcel the view hierarchy state with the app's class loader
                    viewState.classLoader = context.classLoader
                }

                // Placed after the class-loader assignment because the nested Bundle unparcels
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
        fun `com_bytedance_mira_stub_p1_StubSingleTaskActivity4_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop`(
            activity: StubSingleTaskActivity4) {
            activity.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                // 不开启优化
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val observer: ViewTreeObserver? =
                        activity.window.decorView.viewTreeObserver
                    // Runs registered pre-draw listeners immediately; any Throwable here is
                    // dropped, so this step cannot fail the stop.
                    observer?.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }

        }
    }

    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun superOnStop() {
        super.onStop()
    }
}
