/*
 * Stub activity whose onRestoreInstanceState and onStop overrides delegate to static companion
 * hooks that take the activity. The restore hook points the nested view-hierarchy bundle at the
 * class loader of BadParcelableCrashOptimizer's context. It then calls the twin method that
 * reaches the superclass, and logs rather than rethrows any Exception or Error. The stop hook
 * calls the superclass onStop first. It then dispatches pre-draw on the decor view, but only on
 * API 21 and above and only when EnterTransitionCrashOptimizer yields a context.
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

class StubSingleTaskActivity3 : BaseStubActivity() {
    /**
     * Reaches the superclass restore; it is called only from the companion hook, after the class
     * loader step.
     */
    fun `StubSingleTaskActivity3__onRestoreInstanceState$___twin___`(p0: Bundle?) {
        super.onRestoreInstanceState(p0)
    }
    /**
     * All restore work goes through the hook, which wraps the superclass call in a catch.
     */
    override fun onRestoreInstanceState(p0: Bundle) {
        com_bytedance_mira_stub_p3_StubSingleTaskActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,p0)
    }

    fun `StubSingleTaskActivity3__onStop$___twin___`() {
        super.onStop()
    }
    override fun onStop() {
        com_bytedance_mira_stub_p3_StubSingleTaskActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    companion object {
        @Insert(mayCreateSuper=true, value="onRestoreInstanceState")
        @TargetClass(scope=Scope.LEAF, value="android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p3_StubSingleTaskActivity3_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(instance: StubSingleTaskActivity3, savedInstanceState: Bundle) {
            // The catch covers the loader step and the superclass call alike; failures are logged
            // and not rethrown.
            try {
                // Saved view hierarchy state is unparcelled with the app's class loader
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext();
                // Saved state without the view-hierarchy key, or a null context, skips the loader
                // change; the restore still runs.
                if (null != bundle && context != null) {
                    bundle.setClassLoader(context.getClassLoader());
                }
                // Ordered after setClassLoader so the nested bundle is unparcelled with the chosen
                // loader.
                instance.`StubSingleTaskActivity3__onRestoreInstanceState$___twin___`(savedInstanceState);
            } catch (exception: Exception) {
                Logger.e("onRestoreInstanceState","exception:$exception")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState","error:$error")
            }
        }
        
        @Insert(mayCreateSuper=true, value="onStop")
        @TargetClass(scope=Scope.LEAF, value="android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p3_StubSingleTaskActivity3_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(instance: StubSingleTaskActivity3) {
            // The superclass onStop runs before the context and API checks.
            instance.`StubSingleTaskActivity3__onStop$___twin___`();
            val context = EnterTransitionCrashOptimizer.getContext()
            if (null != context) {
                // The pre-draw dispatch is attempted only on API 21 and above, and any Throwable
                // it raises is dropped.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        instance.window.getDecorView().getViewTreeObserver()
                            .dispatchOnPreDraw();
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }
}
