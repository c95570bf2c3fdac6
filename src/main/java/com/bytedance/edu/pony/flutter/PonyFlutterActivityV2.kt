/*
 * Hosts Flutter pages, registers the app's plugins and guards two Activity callbacks against
 * crashes. onRestoreInstanceState and onStop each hand off to a companion function, which does its
 * extra work and calls a twin method that runs the superclass version. onCreate finishes
 * FlutterUtils setup before the base activity is created.
 */
package com.bytedance.edu.pony.flutter

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class PonyFlutterActivityV2 : DynamicFlutterActivity() {

    companion object {
        // Restores the view hierarchy with the optimizer's class loader; failures are logged instead of crashing.
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_flutter_PonyFlutterActivityV2_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(v: PonyFlutterActivityV2, savedInstanceState: Bundle) {
            try {
                // The view hierarchy bundle is given the optimizer's class loader only when both
                // it and the context exist; otherwise the restore goes ahead unchanged.
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewHierarchyState != null && context != null) {
                    viewHierarchyState.classLoader = context.classLoader
                }
                // Any Exception or Error thrown here, including from super, is caught below, so
                // the remaining restore is skipped.
                v.`PonyFlutterActivityV2__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // After stopping, forces a pre-draw dispatch when the enter-transition optimizer is active.
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_flutter_PonyFlutterActivityV2_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(v: PonyFlutterActivityV2) {
            // The superclass onStop runs first; the pre-draw dispatch follows only when the
            // optimizer has a context, and its failures are ignored.
            v.`PonyFlutterActivityV2__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val context: Activity = v
                // dispatchOnPreDraw is only attempted on Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        context.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (throwable: Throwable) {
                        //ignore
                    }
                }
            }
        }
    }

    override fun onRegisterPlugins(registry: PluginRegistry) {
        // Generated plugins are registered first, then the two local plugins, each under its own
        // registrar name.
        GeneratedPluginRegistrant.registerWith(registry)
        ImagePickerPlugin.registerWith(registry.registrarFor("ImagePickerPlugin"))
        CommonPlugin.registerWith(registry.registrarFor("CommonPlugin"))
    }

    /**
     * Gives the companion function a way to reach super.onRestoreInstanceState, which it cannot
     * call directly.
     */
    fun `PonyFlutterActivityV2__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_edu_pony_flutter_PonyFlutterActivityV2_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both FlutterUtils steps run before super.onCreate, so the base activity is created only
        // after they return.
        FlutterUtils.ensureInit(this)
        FlutterUtils.ensureAsyncTaskCompleted()
        super.onCreate(savedInstanceState)
    }

    /**
     * Gives the companion function a way to reach super.onStop.
     */
    fun `PonyFlutterActivityV2__onStop$___twin___`() {
        super.onStop()
    }

    override fun onStop() {
        com_bytedance_edu_pony_flutter_PonyFlutterActivityV2_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }
}
