/*
 * Stub activity that runs the BaseStubActivity lifecycle with tracing around onCreate, onStart and
 * onResume, and sends restore and stop through static companion hooks. Those hooks reach
 * Activity's own code only through the superOn bridge methods, because a companion object cannot
 * call super. Restoring points the saved view hierarchy Bundle at another class loader and
 * swallows any failure. Stopping may afterwards flush pre-draw listeners on the decor view.
 */
package com.bytedance.mira.stub.p1

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleInstanceActivity1 : BaseStubActivity() {

    public override fun onCreate(bundle: Bundle?) {
        // The true call comes before super and the false call after it, so each pair brackets the
        // base-class work of one callback.
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onCreate", true)
        super.onCreate(bundle)
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onCreate", false)
    }

    public override fun onRestoreInstanceState(bundle: Bundle) {
        // Delegates to the companion hook, which is the only path that calls the base
        // implementation here.
        hookOnRestoreInstanceState(this, bundle)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onStart", false)
    }

    override fun onStop() {
        hookOnStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.stub.p1.StubSingleInstanceActivity1", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Restores saved state but logs and drops any Exception or Error, so a failed restore
         * leaves the views unrestored instead of ending the activity.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic fun hookOnRestoreInstanceState(instance: StubSingleInstanceActivity1, savedInstanceState: Bundle) {
            try {
                val viewTreeState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewTreeState != null && context != null) {
                    // Done only when both the view hierarchy Bundle and the context exist; later
                    // reads of that Bundle then unparcel with the context's class loader.
                    viewTreeState.classLoader = context.classLoader
                }
                instance.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:" + e)
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:" + e)
            }

        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnStop(instance: StubSingleInstanceActivity1) {
            // super.onStop runs first and unconditionally, so the framework's required super call
            // happens even if the later step throws.
            instance.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val temp = instance as Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Notifies each OnPreDrawListener on the decor view once; any throwable is
                        // discarded so stopping still completes.
                        temp.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // failures are ignored
                    }

                }
            }
        }
    }

    /**
     * Bridge that lets the companion hook invoke Activity's onRestoreInstanceState on this
     * instance.
     */
    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun superOnStop() {
        super.onStop()
    }

}
