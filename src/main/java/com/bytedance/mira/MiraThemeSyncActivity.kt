/*
 * An activity whose theme getter and setter are synchronized on the instance, so concurrent
 * getTheme and setTheme calls run one at a time. Its onRestoreInstanceState and onStop delegate to
 * companion functions that call the superclass through twin methods. These add the same
 * class-loader setup and guarded pre-draw dispatch as the plugin list screen.
 */
package com.bytedance.mira

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class MiraThemeSyncActivity : Activity() {

    @Synchronized
    override fun getTheme(): Resources.Theme {
        return super.getTheme()
    }

    @Synchronized
    override fun setTheme(resid: Int) {
        super.setTheme(resid)
    }

    companion object {
        // Restores saved state with the app class loader; failures are logged instead of crashing
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_mira_MiraThemeSyncActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: MiraThemeSyncActivity,
            savedInstanceState: Bundle
        ) {
            // Points the view-hierarchy bundle at the optimizer context's class loader when both
            // exist, then restores. Exceptions and Errors are only logged, so a restore failure
            // does not propagate out of this call.
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                activity.`MiraThemeSyncActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // Flushes pending pre-draw callbacks after the activity stops
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_mira_MiraThemeSyncActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: MiraThemeSyncActivity) {
            // Stops first, then dispatches pre-draw on the decor view only when there is an
            // optimizer context and the API level is 21 or higher, ignoring any Throwable.
            activity.`MiraThemeSyncActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val activity1: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity1.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    // Original Activity implementation, called from the hook
    fun `MiraThemeSyncActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    // Original Activity implementation, called from the hook
    fun `MiraThemeSyncActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * Routes through the companion so the superclass call is wrapped in the class-loader setup and
     * error logging.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_MiraThemeSyncActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
            savedInstanceState)
    }

    /**
     * Routes through the companion so the pre-draw dispatch follows the superclass onStop.
     */
    override fun onStop() {
        com_bytedance_mira_MiraThemeSyncActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
}
