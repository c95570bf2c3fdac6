/*
 * Runs an Activity that passes each lifecycle callback to the platform Activity and adds extra
 * steps around some of them. onCreate, onStart and onResume call ActivityAgent.onTrace with true
 * before the super call and false after it. onRestoreInstanceState and onStop carry Lancet @Insert
 * and @TargetClass annotations that name android.app.Activity. The restore step sets a class
 * loader on the saved view state and logs any failure instead of throwing it, and the stop step
 * sends one pre-draw pass. Each of those two extra steps runs only when the matching optimizer's
 * getContext returns non-null.
 */
package com.bytedance.bdinstall.migrate

import android.app.Activity
import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class MigrateDetectorActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The true call comes before super and the false call after it, so the pair brackets the
        // platform work; the same pattern repeats in onStart and onResume.
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onCreate", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onStart", false)
    }

    @Insert(mayCreateSuper = true,value = "onRestoreInstanceState")
    @TargetClass(scope = Scope.LEAF,value = "android.app.Activity")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // give the saved view hierarchy state the app class loader before it is unparcelled
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            // If either the nested bundle or the context is null, the restore goes ahead with the
            // bundle's current class loader.
            if (bundle != null && context != null) {
                bundle.classLoader = context.classLoader
            }
            // The super call sits inside the try, so a failure while rebuilding views is caught
            // below instead of ending the activity.
            super.onRestoreInstanceState(savedInstanceState)
        } catch (e: Exception) {
            // Both Exception and Error are logged and dropped, so the activity keeps whatever
            // state was restored before the failure.
            Logger.e("onRestoreInstanceState", "exception:$e")
        } catch (error: Error) {
            Logger.e("onRestoreInstanceState", "error:$error")
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.bdinstall.migrate.MigrateDetectorActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasWindowFocus)
    }

    @Insert(mayCreateSuper = true,value = "onStop")
    @TargetClass(scope = Scope.LEAF,value = "android.app.Activity")
    override fun onStop() {
        // The platform stop runs first, and the pre-draw dispatch below runs only after it.
        super.onStop()
        // A null context from EnterTransitionCrashOptimizer skips the dispatch entirely.
        if (EnterTransitionCrashOptimizer.getContext() == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any Throwable from the dispatch is swallowed, so onStop never fails because of it.
            try {
                // run pending pre-draw listeners once before the activity stops
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {

            }
        }
    }
}
