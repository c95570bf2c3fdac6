/*
 * Stub activity that hardens two lifecycle callbacks. Restore points the saved view-hierarchy
 * bundle at a helper context's class loader and logs, rather than rethrows, any failure. Stop then
 * forces one pre-draw pass on the decor view.
 */
package com.bytedance.mira.stub.p3

import android.os.Build
import android.os.Bundle

import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTopActivity5 : BaseStubActivity() {

    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundle != null && context != null) {
                // Parcelables in the view state then unmarshal with this loader; if either the
                // bundle or the context is missing, the default loader stays. Any throw here or
                // from the base restore is only logged.
                bundle.classLoader = context.classLoader
            }
            super.onRestoreInstanceState(savedInstanceState)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$e")
        }
    }

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) try {
                // Calls the decor view's pre-draw listeners once after stopping, but only on API
                // 21+ with an EnterTransitionCrashOptimizer context; any throw is ignored.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

}
