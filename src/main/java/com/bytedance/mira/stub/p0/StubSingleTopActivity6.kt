/*
 * Stub activity that sends onRestoreInstanceState and onStop to static companion hooks, which call
 * super through the Twin methods. The restore hook sets a class loader on the nested view state
 * and logs any failure, while the stop hook may force a pre-draw pass.
 */
package com.bytedance.mira.stub.p0

import android.app.Activity
import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTopActivity6 : BaseStubActivity() {
    companion object {
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnRestoreInstanceState(activity: StubSingleTopActivity6, savedInstanceState: Bundle){
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState");
                val context = BadParcelableCrashOptimizer.getContext()
                // The loader is changed only when there is an optimizer context and a saved view
                // hierarchy Bundle, and this happens before the base restore unparcels that
                // Bundle.
                if (context != null) bundle?.classLoader = context.classLoader;
                activity.onRestoreInstanceStateTwin(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:" + e);
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:" + e);
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnStop(activity: StubSingleTopActivity6) {
            activity.onStopTwin()
            // After the base onStop, pre-draw listeners run only with an optimizer context on API
            // 21 or later. Errors from that dispatch are dropped.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                var activity = activity as Activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        val vto =  activity?.window?.decorView?.viewTreeObserver
                        if (vto != null) {
                            vto?.dispatchOnPreDraw();
                        }

                    } catch (exception: Throwable) {
                    }

                }
            }
        }
    }

    /**
     * The hook calls this rather than onRestoreInstanceState, which would re-enter the hook.
     */
    fun onRestoreInstanceStateTwin(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun onStopTwin() {
        super.onStop()
    }

    /**
     * Exceptions and Errors raised by the base restore are caught in the hook, not here.
     */
    public override fun onRestoreInstanceState(bundle: Bundle) {
        return hookOnRestoreInstanceState(this,bundle)
    }

    override fun onStop() {
        return hookOnStop(this)
    }
}
