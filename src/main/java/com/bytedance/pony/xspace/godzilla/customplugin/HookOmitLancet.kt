/*
 * Lancet hooks: putAll proxies calls to Bundle.putAll, and onRestoreInstanceState is inserted into
 * leaf Activity subclasses, creating the super override when missing. Both set the bundle's class
 * loader to that of the context from BadParcelableCrashOptimizer before running the original body
 * via Origin.callVoid. Any Exception or Error is logged and not rethrown.
 */
package com.bytedance.pony.xspace.godzilla.customplugin

import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import me.ele.lancet.base.Origin
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

class HookOmitLancet {

    @Proxy("putAll")
    @TargetClass("android.os.Bundle")
    fun putAll(bundle: Bundle) {
        try {
            val context = BadParcelableCrashOptimizer.getContext()
            if (context != null) bundle.classLoader = context.classLoader
            // A failure inside the original call is also caught below, so the caller goes on as
            // though putAll finished.
            Origin.callVoid()
        } catch (e: Exception) {
            Logger.e("putAll", "exception:" + e)
        } catch (e: Error) {
            Logger.e("putAll", "error:" + e)
        }
    }

    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // Activity keeps its saved view hierarchy under this key; when it is absent, no class
            // loader is set but the original method still runs.
            val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (context != null) bundle?.classLoader = context.classLoader
            Origin.callVoid()
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:" + e)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:" + e)
        }
    }
}
