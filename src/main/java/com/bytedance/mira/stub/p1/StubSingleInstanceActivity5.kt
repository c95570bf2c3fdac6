/*
 * Stub activity on BaseStubActivity whose restore and stop go through static companion hooks,
 * which reach Activity's code via the superOn bridge methods since a companion object cannot call
 * super. The restore hook gives the saved view hierarchy Bundle another context's class loader and
 * absorbs failures. The stop hook may afterwards flush pre-draw listeners.
 */
package com.bytedance.mira.stub.p1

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

class StubSingleInstanceActivity5 : BaseStubActivity() {

    public override fun onRestoreInstanceState(bundle: Bundle) {
        // Delegates to the companion hook, which calls the base implementation.
        hookOnRestoreInstanceState(this, bundle)
    }

    override fun onStop() {
        hookOnStop(this)
    }

    companion object {
        /**
         * Any Exception or Error from restoring is logged and swallowed instead of propagating.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic fun hookOnRestoreInstanceState(instance: StubSingleInstanceActivity5, savedInstanceState: Bundle) {
            try {
                val viewTreeState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewTreeState != null && context != null) {
                    // Skipped without a view hierarchy Bundle or context; otherwise that Bundle
                    // unparcels with the context's loader.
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
        fun hookOnStop(instance: StubSingleInstanceActivity5) {
            // The base onStop always runs first, so the framework's super call is never lost.
            instance.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val temp = instance as Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Runs every pre-draw listener on the decor view once; throwables are
                        // discarded.
                        temp.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // failures are ignored
                    }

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
