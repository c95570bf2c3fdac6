/*
 * Defines a stub activity whose create, start and resume callbacks are wrapped in ActivityAgent
 * entry and exit traces, while restore and stop pass through static hooks in the companion. The
 * restore hook changes the class loader of the saved view hierarchy bundle, then runs Activity's
 * restore and logs anything thrown. The stop hook runs Activity's stop and afterwards may push one
 * pre-draw dispatch. Public superOn methods are the only path from the hooks back to the base
 * class.
 */
package com.bytedance.mira.stub.p0

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.mira.stub.BaseStubActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class StubSingleTaskActivity2 : BaseStubActivity() {
    /**
     * The entry trace (true) precedes the base call and the exit trace (false) follows it; the
     * class name string is hardcoded and must track this class.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onCreate",
            true
        );
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onCreate",
            false
        );
    }

    /**
     * All restore work lives in the companion hook so it can adjust the bundle before the base
     * restore.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * The hook calls superOnStop first, so the base stop never depends on the pre-draw step.
     */
    override fun onStop() {
        hookOnStop(this)
    }

    public override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onResume",
            true
        );
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onResume",
            false
        );
    }

    public override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onStart",
            true
        );
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onStart",
            false
        );
    }

    /**
     * Sends the entry trace (true) only, then passes hasFocus unchanged to the base handler.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.mira.stub.p0.StubSingleTaskActivity2",
            "onWindowFocusChanged",
            true
        );
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Public because the companion hooks call it; companion code has no super access to the
     * instance.
     */
    fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun superOnStop() {
        super.onStop()
    }

    @Suppress("StaticFieldLeak")
    companion object {
        @JvmStatic
        @Insert(
            value = "onRestoreInstanceState",
            mayCreateSuper = true
        )
        @TargetClass(
            value = "android.app.Activity",
            scope = Scope.LEAF
        )
        /**
         * Lancet annotations aside, this is invoked straight from the override above and must end
         * in superOnRestoreInstanceState.
         */
        fun hookOnRestoreInstanceState(instance: StubSingleTaskActivity2, savedInstanceState: Bundle) {
            try {
                // A missing key yields null from getBundle; the safe call then does nothing and
                // the full restore proceeds.
                val bundleViewExtraParcelable = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // 视图层级状态使用 BadParcelableCrashOptimizer 所持 context 的 classLoader 反序列化
                if (context != null) bundleViewExtraParcelable?.classLoader = context.classLoader
                // Any Exception or Error is logged and swallowed. A failed restore leaves views
                // unrestored instead of crashing.
                instance.superOnRestoreInstanceState(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @JvmStatic
        @Insert(
            value = "onStop",
            mayCreateSuper = true
        )
        @TargetClass(
            value = "android.app.Activity",
            scope = Scope.LEAF
        )
        fun hookOnStop(instance: StubSingleTaskActivity2) {
            // Stop happens first; without a context from EnterTransitionCrashOptimizer the hook
            // returns here and no pre-draw is sent.
            instance.superOnStop()
            EnterTransitionCrashOptimizer.getContext() ?: return

            // onStop 之后手动分发一次 onPreDraw，异常一律忽略
            (instance as Activity).run activity@ {
                // Because run is inline, this return ends hookOnStop; API levels below 21 skip the
                // dispatch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return
                }
                try {
                    this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
