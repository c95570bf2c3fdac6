/*
 * Routes this stub activity's restore and stop callbacks through static companion helpers, which
 * reach the base Activity behaviour through the superOn* bridges. Restore first gives the saved
 * view hierarchy bundle the class loader of BadParcelableCrashOptimizer's context, then restores.
 * Stop runs the base stop before an optional pre-draw on the decor view. The helpers keep no state
 * of their own and read only the context each optimizer returns.
 */
package com.bytedance.mira.stub.p2

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class StubSingleInstanceActivity1 : BaseStubActivity() {

    /**
     * A companion function cannot call super itself, so this bridge exposes the base restore to
     * the static helper.
     */
    open fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    open fun superOnStop() {
        super.onStop()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    override fun onStop() {
        com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    companion object {
        /**
         * Gives the saved view hierarchy state the app class loader before restoring;
         * failures are logged instead of crashing.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: StubSingleInstanceActivity1,
            savedInstanceState: Bundle
        ) {
            try {
                // This is null when the saved state has no such nested bundle, and then no class
                // loader is set.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    // This must come before the base restore below, because that call reads the
                    // nested view states from this bundle.
                    bundle.classLoader = context.classLoader
                }
                activity.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Error) {
                // Error and Exception do not overlap, so their order does not matter, and any
                // other Throwable still propagates.
                Logger.e("onRestoreInstanceState", "error:$e")
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            }
        }

        /**
         * After stopping, dispatches a pre-draw on the decor view when the
         * enter transition optimizer has a context.
         */
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: StubSingleInstanceActivity1) {
            // This is not inside a try, so a failure in the base stop propagates and skips the
            // pre-draw step.
            activity.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // The result, which says whether drawing should be cancelled, is ignored,
                        // and any failure reaching the decor view is swallowed.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignore: Throwable) {
                        // do nothing
                    }
                }
            }
        }
    }
}
