/*
 * Lancet hooks that set the class loader of the Context held by BadParcelableCrashOptimizer on
 * bundles. putAll replaces Bundle.putAll call sites, and onRestoreInstanceState is inserted into
 * leaf Activity classes. Both set the loader first and then run the original code through
 * Origin.callVoid(). Any Exception or Error is logged and swallowed rather than rethrown,
 * including one thrown by the original call.
 */
package com.bytedance.edu.pony.launch.godzilla.customplugin

import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import me.ele.lancet.base.Origin
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

/**
 * hook android.app.Activity的super.onRestoreInstanceState(savedInstanceState)
 *
 */
class HookOmitLancet {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 为Bundle设置BadParcelableCrashOptimizer中Context的classLoader
     */
    @Proxy("putAll")
    @TargetClass(value = "android.os.Bundle")
    fun putAll(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any>(bundle), this, changeQuickRedirect, false, 5578).isSupported) {
            return
        }
        try {
            // The loader is set on the argument bundle, not on the receiver. With no Context, the
            // loader is left unchanged but the original putAll still runs.
            BadParcelableCrashOptimizer.getContext()?.let { bundle.classLoader = it.classLoader }
            Origin.callVoid()
        } catch (e: Exception) {
            Logger.e("putAll", "exception:$e")
        } catch (e: Error) {
            Logger.e("putAll", "error:$e")
        }
    }

    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(
                arrayOf<Any>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                5579
            ).isSupported
        ) {
            return
        }
        try {
            // Only the nested view hierarchy bundle gets the loader. If that key is absent, bundle
            // is null and the assignment is skipped, but the original method still runs.
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (context != null) bundle?.classLoader = context.classLoader
            Origin.callVoid()
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$e")
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        }
    }
}
