/*
 * Stub host activity that sends onRestoreInstanceState and onStop through static companion hooks
 * before the BaseStubActivity versions run. Restore goes override, hook, twin method, super; the
 * hook sets the view-hierarchy bundle's class loader and swallows any failure. Stop runs super
 * first, then may force one pre-draw pass on the decor view.
 */
package com.bytedance.mira.stub.p4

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

//宿主预置坑位activity
class StubStandardActivity5 : BaseStubActivity() {
    companion object {
        /**
         * The whole restore sits in one try, so a failure is logged and the rest of super's
         * restore is skipped.
         */
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p4_StubStandardActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(_this: StubStandardActivity5, savedInstanceState: Bundle) {
            try {
                // getBundle returns null when no view state was saved; the safe call below then
                // changes nothing.
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                //用该Context的ClassLoader解析视图层级状态
                if (context != null) viewHierarchyState?.classLoader = context.classLoader
                // Must follow the class loader step, since super reads this nested bundle during
                // restore.
                _this.`StubStandardActivity5__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: java.lang.Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: java.lang.Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @Insert(mayCreateSuper = true,value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_mira_stub_p4_StubStandardActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(_this: StubStandardActivity5) {
            _this.`StubStandardActivity5__onStop$___twin___`()
            // The extra work runs only when EnterTransitionCrashOptimizer holds a context;
            // otherwise onStop is just super.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                _this as Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Runs the decor view's pre-draw listeners once; any Throwable they raise
                        // is discarded.
                        _this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

    }

    //原始调用
    fun `StubStandardActivity5__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle?) {
        // Twin methods call super directly, so the hooks reach BaseStubActivity without
        // re-entering the overrides below.
        super.onRestoreInstanceState(savedInstanceState)
    }

    //原始调用
    fun `StubStandardActivity5__onStop$___twin___`() {
        super.onStop()
    }

    //被代理的方法
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle throws NullPointerException here, before the hook's try block can catch
        // it.
        com_bytedance_mira_stub_p4_StubStandardActivity5_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState!!)
    }

    //被代理的方法
    override fun onStop() {
        com_bytedance_mira_stub_p4_StubStandardActivity5_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }
}
