/*
 * Stub activity that wraps two Activity callbacks so their failures stay contained. State restore
 * gives the saved view hierarchy bundle a class loader, lets super restore, and logs any Exception
 * or Error instead of rethrowing. Stop runs the normal stop, then forces a pre-draw dispatch on
 * the decor view when the transition optimizer holds a context.
 */
package com.bytedance.mira.stub.p4

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubStandardActivity8 : BaseStubActivity() {
    @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // Null when the saved state has no view hierarchy entry, and then the safe call below
            // does nothing.
            val savedInstanceState2 = savedInstanceState.getBundle(
                "android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            // The view hierarchy bundle gets the context's class loader before super restores it.
            if (context != null) savedInstanceState2?.classLoader =  context.classLoader
            super.onRestoreInstanceState(savedInstanceState)
        } catch (exception: Exception) {
            // A failed restore is logged and dropped, so the activity goes on without the rest of
            // the restore.
            Logger.e("onRestoreInstanceState", "exception:$exception")
        } catch (error: Error) {
            Logger.e("onRestoreInstanceState", "error:$error")
        }

    }

    @Insert(mayCreateSuper = true, value = "onStop")
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onStop() {
        super.onStop()
        // Without a context on the transition optimizer, the extra pre-draw pass is skipped.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Any Throwable from the pre-draw dispatch is swallowed, so onStop never fails at
                // this point.
                this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }
}
