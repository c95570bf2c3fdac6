/*
 * Runs a stub activity on top of BaseStubActivity with crash guards on restore and stop, and no
 * lifecycle timing marks. Both overrides forward this instance to static companion hooks. The
 * hooks run the parent code through superOnRestoreInstanceState and superOnStop, adding a
 * class-loader change before the restore and a pre-draw pass after the stop.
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

open class StubSingleTopActivity4 : BaseStubActivity() {

    /**
     * Routed through the hook so that the loader change and the catch-all wrap every restore.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * hookOnStop runs the parent stop itself, so no super call is made here.
     */
    override fun onStop() {
        hookOnStop(this)
    }

    companion object {
        // Forces a pre-draw pass after stopping so a pending enter transition can finish.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onStop", mayCreateSuper = true)
        public fun hookOnStop(instance: StubSingleTopActivity4) {
            // The parent stop runs before and outside the try, so its exceptions propagate; only
            // the pre-draw dispatch is guarded.
            instance.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    (instance as Activity).window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }

        // Gives the saved view hierarchy the app class loader before restoring it.
        @JvmStatic
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        public fun hookOnRestoreInstanceState(instance: StubSingleTopActivity4, savedInstanceState: Bundle) {
            try {
                val bundle: Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // Ordered after the loader change so that Parcelables in the view-hierarchy bundle
                // are read with that loader; failures are logged, not rethrown.
                instance.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
    }

    /**
     * The qualified super call avoids re-entering the hook, which calling
     * instance.onRestoreInstanceState would do.
     */
    fun superOnRestoreInstanceState(bundle: Bundle) {
        super<BaseStubActivity>.onRestoreInstanceState(bundle)
    }

    fun superOnStop() {
        super<BaseStubActivity>.onStop()
    }
}
