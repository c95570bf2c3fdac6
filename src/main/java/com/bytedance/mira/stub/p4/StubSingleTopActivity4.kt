/*
 * Plugin stub activity with guarded restore and stop steps that take effect only when the matching
 * optimizer returns a context: restore sets the nested view-hierarchy bundle's class loader before
 * the base restore reads it, and stop dispatches pre-draw after the base stop has completed.
 */
package com.bytedance.mira.stub.p4

import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * @description: stub component for plugin
 * type: singletop
 */
class StubSingleTopActivity4 : BaseStubActivity() {
   /**
    * An Exception or Error from the loader step or the base restore is logged and not rethrown.
    */
   override fun onRestoreInstanceState(savedInstanceState: Bundle) {
      try {
         val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
         val context = BadParcelableCrashOptimizer.getContext()
         if (bundle != null && context != null) {
            // Unparcel the view hierarchy state with the optimizer context's class loader
            bundle.classLoader = context.classLoader
         }

         super.onRestoreInstanceState(savedInstanceState)
      } catch (e: Exception) {
         Logger.e("onRestoreInstanceState", "exception:$e")
      } catch (e: Error) {
         Logger.e("onRestoreInstanceState", "error:$e")
      }
   }

   override fun onStop() {
      super.onStop()
      // Needs API level 21 or above; any Throwable from the dispatch is ignored.
      if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
         try {
            // Run pending pre-draw callbacks of the decor view
            this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
         } catch (e: Throwable) {
         }
      }
   }
}
