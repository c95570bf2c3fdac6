/*
 * Stub activity that adjusts two lifecycle steps: state restore first gives the saved
 * view-hierarchy bundle the class loader of BadParcelableCrashOptimizer's context, and stop
 * flushes pre-draw listeners when EnterTransitionCrashOptimizer has a context. It keeps no state
 * of its own.
 */
package com.bytedance.mira.stub.p3

import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class StubSingleInstanceActivity6 : BaseStubActivity() {
    /**
     * Errors and exceptions are only logged; a failure before super skips restoring the saved
     * view state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundle != null && context != null) {
                // Set before super, which unparcels the view state from this bundle; if either the
                // bundle or the context is null, the bundle keeps its own loader.
                bundle.classLoader = context.classLoader
            }
            super.onRestoreInstanceState(savedInstanceState)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$e")
        }
    }

    override fun onStop() {
        super.onStop()

        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity = this
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val viewTreeObserver: ViewTreeObserver = activity.window.decorView.viewTreeObserver
                    // Runs the decor view's registered OnPreDrawListeners once after the stop; any
                    // Throwable is dropped without logging.
                    viewTreeObserver.dispatchOnPreDraw()
                } catch (ignored: Throwable) {

                }
            }
        }
    }
}
