/*
 * Shows a screen explaining that a permission was refused, with a button that opens the system
 * permission settings. The "permission" extra picks the wording: the storage permission gets the
 * photo message, and any other value or no value gets the camera message. onStop and
 * onRestoreInstanceState do not call super directly. Each override goes through a companion
 * function that adds its own handling around a twin method, and the twin is what finally calls the
 * superclass. Every method guarded by PatchProxy.proxy returns at once, skipping its body, when
 * that call reports isSupported.
 */
package com.bytedance.edu.pony.framework

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.framework.widgets.ICommonTitleBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.common.util.ToolUtils

import kotlinx.android.synthetic.main.denied_activity.*

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class DeniedActivity : BaseActivity() {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, and shared by the instance methods
         * and the companion functions.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Reached only from onStop. After the superclass onStop runs through the twin method, it
         * forces a pre-draw dispatch on the decor view when EnterTransitionCrashOptimizer has a
         * context and the API level is 21 or higher. Any Throwable from that dispatch is dropped,
         * so the dispatch cannot make onStop throw.
         */
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_edu_pony_framework_DeniedActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: DeniedActivity) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 3540).isSupported) {
                return
            }
            // The twin runs first, so the normal stop work happens even when the optimizer context
            // is null.
            activity.`DeniedActivity__onStop$___twin___`()
            val context = EnterTransitionCrashOptimizer.getContext()
            if (null != context) {
                val activity1 = activity as Activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity1.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (th: Throwable) {
                    }
                }
            }
        }

        /**
         * Reached only from onRestoreInstanceState. Before the superclass restore, it sets the
         * class loader of the nested "android:viewHierarchyState" bundle to the optimizer
         * context's class loader, so parcelables inside that bundle are read with it. Any
         * Exception or Error from this step or from the restore itself is logged and swallowed
         * instead of crashing the activity.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_edu_pony_framework_DeniedActivity_com_bytedance_edu_pony_launch_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: DeniedActivity,
            savedInstanceState: Bundle
        ) {
            if (PatchProxy.proxy(
                    arrayOf(
                        activity,
                        savedInstanceState
                    ), null, changeQuickRedirect, true, 3544
                ).isSupported
            ) {
                return
            }
            try {
                // When the optimizer has no context, the nested bundle keeps its existing class
                // loader.
                BadParcelableCrashOptimizer.getContext()?.let {
                    savedInstanceState.getBundle("android:viewHierarchyState")?.classLoader = it.classLoader
                }
                activity.`DeniedActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (unused: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$unused")
            } catch (unused2: Error) {
                Logger.e("onRestoreInstanceState", "error:$unused2")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onCreate", true)
        // The early return also emits the closing trace, so each opening onTrace in this method is
        // matched.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3538).isSupported) {
            com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.denied_activity)
        common_title_bar.adjustStatusBar()
        common_title_bar.setBackButtonVisibility(View.INVISIBLE)
        common_title_bar.setRightText("取消")
        // The back button is hidden, so the right-hand text is the way out; it routes through
        // onBackPressed.
        common_title_bar.setListener(object : ICommonTitleBar {
            override fun onBackTextClick() {

            }

            override fun onTitleClick() {

            }

            override fun onRightTextClick() {
                onBackPressed()
            }

        })
        // This is an exact match on the storage permission string. A missing extra gives null and
        // falls through to the camera text.
        if (intent.getStringExtra("permission") == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            msg_title.setText("无法访问相册中的所有照片")
            msg_body.setText("AI课不能访问相册照片，建议前往系统设置\n允许AI课访问「照片」中的「所有照片」")
        } else {
            msg_title.setText("无法使用相机")
            msg_body.setText("AI课不能使用相机，建议前往系统设置\n允许AI课使用")
        }
        button.setOnClickListener {
            try {
                // On MIUI, the system's own permission editor for this app is opened, identified
                // by package name and uid. On other systems, the standard app-details settings
                // page for this package is opened.
                if (ToolUtils.isMiui()) {
                    val pkgInfo = packageManager.getPackageInfo(packageName, 0)
                    val intent: Intent?
                    intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.putExtra("extra_pkgname", packageName)
                    // The !! throws if applicationInfo is null. That error, and a failed
                    // getPackageInfo lookup, are both caught below.
                    intent.putExtra("extra_package_uid", pkgInfo.applicationInfo!!.uid)
                    // The editor is started only when some activity resolves the action; if none
                    // does, the click does nothing.
                    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                        data = Uri.fromParts("package", packageName, null)
                    })
                }
            } catch (e: Throwable) {
                // This also covers ActivityNotFoundException from either startActivity, so a
                // missing settings screen only prints a stack trace.
                e.printStackTrace()
            }
        }
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onCreate", false)
    }

    /**
     * Twin that performs the real superclass restore; the companion wrapper calls it inside its
     * try block.
     */
    fun `DeniedActivity__onRestoreInstanceState$___twin___`(p0: Bundle) {
        if (PatchProxy.proxy(arrayOf(p0), this, changeQuickRedirect, false, 3542).isSupported) {
            return
        }
        super.onRestoreInstanceState(p0)
    }

    /**
     * Twin that holds the superclass onStop; the companion onStop function calls it before its
     * pre-draw step.
     */
    fun `DeniedActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3541).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Delegates to the companion wrapper instead of calling super, so the class-loader setting and
     * the error catching wrap the restore.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any>(savedInstanceState), this, changeQuickRedirect, false, 3543).isSupported) {
            return
        }
        com_bytedance_edu_pony_framework_DeniedActivity_com_bytedance_edu_pony_launch_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onResume", true)
        super.onResume()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onResume", false)
    }

    override fun onStart() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onStart", true)
        super.onStart()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.framework.DeniedActivity", "onStart", false)
    }

    /**
     * Delegates to the companion function, which calls the twin for super.onStop and then does the
     * pre-draw dispatch.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3536).isSupported) {
            return
        }
        com_bytedance_edu_pony_framework_DeniedActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            this
        )
    }

}
