/*
 * Sends this stub activity's restore and stop callbacks through static hooks in its companion
 * object, which reach Activity's own code via public super-forwarding methods. The restore hook
 * sets the class loader of the saved view hierarchy bundle, then restores and only logs failures.
 * The stop hook stops first and may then force one pre-draw pass.
 */
package com.bytedance.mira.stub.p0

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

class StubSingleInstanceActivity6 : BaseStubActivity() {
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        hookOnStop(this)
    }

    /**
     * Public bridge so the companion hook can run Activity's restore, because a static function
     * cannot call super on an instance.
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
         * Also marked as a Lancet insert for leaf Activity subclasses, but here the override calls
         * it directly, so dropping the superOnRestoreInstanceState call would skip the base
         * restore entirely.
         */
        fun hookOnRestoreInstanceState(instance: StubSingleInstanceActivity6, savedInstanceState: Bundle) {
            try {
                // getBundle gives null when the key is missing; the safe call then leaves the
                // loader alone and the restore still runs.
                val bundleViewExtraParcelable = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // 视图层级状态使用 BadParcelableCrashOptimizer 所持 context 的 classLoader 反序列化
                if (context != null) bundleViewExtraParcelable?.classLoader = context.classLoader
                // Any Exception or Error thrown here is caught below and only logged, so the
                // activity carries on without the restored state.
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
        fun hookOnStop(instance: StubSingleInstanceActivity6) {
            // The base stop runs first and unconditionally; the pre-draw dispatch below happens
            // only when EnterTransitionCrashOptimizer returns a non-null context.
            instance.superOnStop()
            EnterTransitionCrashOptimizer.getContext() ?: return

            // onStop 之后手动分发一次 onPreDraw，异常一律忽略
            (instance as Activity).run activity@ {
                // run is inline, so this return exits hookOnStop itself; below API 21 nothing is
                // dispatched.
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
