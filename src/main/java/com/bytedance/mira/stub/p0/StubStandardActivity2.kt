/*
 * Wraps an Android activity's lifecycle with tracing and crash guards around its base class.
 * Create, start and resume bracket each superclass call with a begin (true) and end (false) trace
 * keyed by this class's full name. Restoring state first prepares the saved view-hierarchy bundle,
 * and stopping may run one pre-draw pass on the decor view.
 */
package com.bytedance.mira.stub.p0

import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class StubStandardActivity2 : BaseStubActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onCreate", false)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // The nested bundle under the framework's view-hierarchy key gets the optional
            // context's class loader, so custom Parcelable classes inside it can be unparceled. A
            // null bundle or a null context leaves the bundle unchanged.
            savedInstanceState.getBundle("android:viewHierarchyState")?.let {
                BadParcelableCrashOptimizer.getContext()?.let { context -> it.classLoader = context.classLoader }
            }
            super.onRestoreInstanceState(savedInstanceState)
        } catch (ex: Exception) {
            // Any Exception or Error from either step is logged and swallowed, so the activity
            // keeps running with whatever state was restored before the throw.
            Logger.e("onRestoreInstanceState", "exception:$ex")
        } catch (error: Error) {
            Logger.e("onRestoreInstanceState", "error:$error")
        }
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onStart", false)
    }

    override fun onStop() {
        super.onStop()
        // This runs only after the base onStop, only on API 21 or later, and only when the
        // optimizer context is non-null. It fires the decor view's pre-draw listeners once, and
        // anything they throw is ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubStandardActivity2", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
