/*
 * Guards the restore and stop callbacks of a single-instance stub by routing them to static
 * companion functions. Restoring assigns the BadParcelableCrashOptimizer context's class loader to
 * the nested view-hierarchy bundle, calls the base restore, and logs any throwable in place of a
 * crash. Stopping first runs the base stop and then, given an EnterTransitionCrashOptimizer
 * context and API 21 or higher, fires the decor view's pre-draw listeners. Twin members make the
 * super calls.
 */
package com.bytedance.mira.stub.p4

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleInstanceActivity5 : BaseStubActivity() {

            companion object {
                                @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_mira_stub_p4_StubSingleInstanceActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: StubSingleInstanceActivity5, savedInstanceState: Bundle) {
            // Any Exception or Error below is logged and dropped, and the base restore is then
            // skipped.
            try {
                val activityViewHierarchy =
                    savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // The loader is set only if both values are non-null. With no saved view
                // hierarchy, or no context, the bundle is left alone and the restore proceeds.
                if (activityViewHierarchy != null && context != null) {
                    activityViewHierarchy.classLoader = context.classLoader
                }
                // The base restore must come after the loader assignment so that Parcelable view
                // state in the nested bundle unparcels through that loader.
                activity.`StubSingleInstanceActivity5__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

                                @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_mira_stub_p4_StubSingleInstanceActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: StubSingleInstanceActivity5) {
            activity.`StubSingleInstanceActivity5__onStop$___twin___`()
            // Execution reaches here only after the base onStop. Without a context it returns, on
            // an API 19 device it skips the dispatch, and a Throwable from the dispatch is
            // dropped.
            if (EnterTransitionCrashOptimizer.getContext() == null) return
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
            }

        /**
         * Static companion functions cannot use super, so each base callback is exposed through
         * one of these instance twins.
         */
        fun `StubSingleInstanceActivity5__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }
    
    fun `StubSingleInstanceActivity5__onStop$___twin___`() {
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_stub_p4_StubSingleInstanceActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        com_bytedance_mira_stub_p4_StubSingleInstanceActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
    
}
