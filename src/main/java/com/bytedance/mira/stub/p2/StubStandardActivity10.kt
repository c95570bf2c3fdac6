/*
 * Stub activity that wraps two BaseStubActivity callbacks in guards. State restore runs inside a
 * catch-all that only logs, and after stop a pre-draw pass is forced on the decor view.
 */
package com.bytedance.mira.stub.p2

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class StubStandardActivity10 : BaseStubActivity() {

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // Give the saved view hierarchy state the app's class loader before it is unparcelled
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            // If the key is missing the bundle is null, and if there is no context this step is
            // skipped; in either case the super call still runs.
            if (context != null) bundle?.classLoader = context.classLoader
            onRestoreInstanceStateTwin(savedInstanceState)
        } catch (e: Exception) {
            // Any Exception or Error from the lookup or the super call is logged here and never
            // rethrown.
            Logger.e("onRestoreInstanceState", "exception:$e")
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        }
    }

    private fun onRestoreInstanceStateTwin(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }


    override fun onStop() {
        onStopTwin()
        val context = EnterTransitionCrashOptimizer.getContext()
        // Runs only after super.onStop, and only when the optimizer has a context and the API
        // level is 21 or higher; any Throwable is ignored.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val viewTreeObserver = window.decorView.viewTreeObserver
                viewTreeObserver.dispatchOnPreDraw()
            } catch (ignore: Throwable) {}
        }
    }

    private fun onStopTwin() {
        super.onStop()
    }
}
