/*
 * Launches the Intent passed in its own extras and closes at once, so it shows no content of its
 * own. Lifecycle callbacks report entry and exit to a tracing agent. onRestoreInstanceState and
 * onStop carry injected hooks: restore errors are caught and logged, and stopping may force a
 * pre-draw pass.
 */
package com.bytedance.mira.stub

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class RedirectActivity : Activity() {

    object CodeConst {
        const val EXTRA_TARGET_INTENT = "target_intent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // If the launching intent is missing or has no target extra, nothing is started.
        intent?.getParcelableExtra<Intent?>(CodeConst.EXTRA_TARGET_INTENT)?.let {
            startActivity(it)
        }
        // Runs whether or not a target was started, so this activity never stays on screen.
        finish()
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onCreate", false)
    }

    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // The saved view-state bundle gets the class loader of the context that
            // BadParcelableCrashOptimizer holds, before the superclass unparcels it. If the bundle
            // or the context is null, the bundle keeps its default loader.
            val viewBundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (viewBundle != null && context != null) {
                viewBundle.classLoader = context.classLoader
            }
            super.onRestoreInstanceState(savedInstanceState)
        } catch (e: java.lang.Exception) {
            Logger.e("onRestoreInstanceState", "exception:" + e)
        } catch (e: java.lang.Error) {
            Logger.e("onRestoreInstanceState", "error:" + e)
        }
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onStart", false)
    }

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch is forced only when EnterTransitionCrashOptimizer holds a context
        // and the API level is 21 or higher. Any throwable from it is ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.RedirectActivity", "onWindowFocusChanged", true)
        // Only the entry trace is recorded here, with no matching exit call.
        super.onWindowFocusChanged(hasFocus)
    }

}
