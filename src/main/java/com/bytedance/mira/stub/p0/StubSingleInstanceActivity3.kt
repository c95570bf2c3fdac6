/*
 * Defines an open stub activity that extends BaseStubActivity with tracing, guarded state restore
 * and a stop-time pre-draw dispatch. Lifecycle methods report begin and end markers to
 * ActivityAgent around their super call, using this class's full name as the label. Restore sets a
 * context's class loader on the saved view-hierarchy bundle, then lets the framework restore
 * views. Any failure in that restore is logged instead of being thrown. Two static optimizer
 * contexts decide whether the restore and stop steps do anything.
 */
package com.bytedance.mira.stub.p0

import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

open class StubSingleInstanceActivity3 : BaseStubActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onCreate", false)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Any Exception or Error is logged and the restore is skipped.
        try {
            // The key is the framework's own name for saved view state; it is looked up here only
            // so that its class loader can be replaced before the framework reads it.
            val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            viewHierarchyState?.apply {
                if (context != null) classLoader = context.getClassLoader()
            }
            // This call sits inside the try block, so an exception raised while views restore
            // themselves is also caught and logged.
            super.onRestoreInstanceState(savedInstanceState)
        } catch (exception: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$exception")
        } catch (error: Error) {
            Logger.e("onRestoreInstanceState", "error:$error")
        }
    }


    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onResume", false)
    }
    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p0.StubSingleInstanceActivity3", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        super.onStop()

        // When the optimizer has no context, onStop behaves exactly like the base class.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {

                }
            }
        }
    }
}
