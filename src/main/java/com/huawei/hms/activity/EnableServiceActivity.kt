/*
 * Shows one layout, tracing onCreate, onStart and onResume with ActivityAgent.onTrace calls marked
 * true before and false after the super call. onRestoreInstanceState and onStop go to the static
 * companion functions. Those functions reach Activity's own implementations through the public
 * twin methods, because a static function cannot call super on an instance.
 */
package com.huawei.hms.activity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.huawei.hms.base.ui.R
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class EnableServiceActivity : Activity() {

    companion object {
        /**
         * Restores the view hierarchy state with the app class loader, swallowing any failure.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_huawei_hms_activity_EnableServiceActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: EnableServiceActivity,
            savedInstanceState: Bundle
        ) {
            try {
                // The view hierarchy state is read under the key Activity stores it with; when
                // that entry is missing, the class-loader step is skipped and restoration still
                // runs.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context: Context? = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    // Only the nested bundle gets the class loader, so the parcelable view states
                    // inside it unparcel with the context's loader and not the default one.
                    bundle.classLoader = context.classLoader
                }
                // This call must stay inside the try: any Exception or Error from Activity's
                // restore is logged and dropped, so the activity carries on, possibly with only
                // part of its view state.
                activity.`EnableServiceActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        /**
         * Stops the activity, then dispatches pending pre-draw callbacks of the decor view.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_huawei_hms_activity_EnableServiceActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: EnableServiceActivity
        ) {
            // Activity's own onStop runs first, so the pre-draw dispatch below always happens
            // after the activity is stopped.
            activity.`EnableServiceActivity__onStop$___twin___`()
            // The dispatch needs a non-null context here and API level 21 or higher; otherwise
            // onStop ends right after the super call.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The true/false pair brackets both super.onCreate and the layout inflation, so both fall
        // inside the traced span.
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_endisable_service)
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onCreate", false)
    }

    /**
     * Gives the companion function access to Activity.onRestoreInstanceState; calling the override
     * here instead would loop back through the companion forever.
     */
    fun `EnableServiceActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Same role for onStop, so the companion can stop the activity without recursing into the
     * override.
     */
    fun `EnableServiceActivity__onStop$___twin___`() {
        super.onStop()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_huawei_hms_activity_EnableServiceActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onStart", false)
    }

    override fun onStop() {
        com_huawei_hms_activity_EnableServiceActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.huawei.hms.activity.EnableServiceActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
