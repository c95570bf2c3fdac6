/*
 * Shows a screen telling the user that a permission was denied, with a button that opens the
 * system page where it can be granted. The message depends on the "permission" intent extra, and
 * the button opens MIUI's own permission editor on MIUI or the standard app-details settings page
 * elsewhere. onRestoreInstanceState and onStop are routed through static companion functions
 * carrying Lancet @Insert annotations, and those call back into the twin methods that reach the
 * Activity superclass. Every guarded method first calls PatchProxy.proxy and returns early when
 * the result reports isSupported. ActivityAgent.onTrace calls mark the start and end of onCreate,
 * onResume and onStart.
 */
package com.bytedance.edu.pony.homework

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.common.util.ToolUtils

import kotlinx.android.synthetic.main.denied_activity.*

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class DeniedActivity : BaseActivity(){

    companion object {
        /**
         * Shared by every PatchProxy.proxy call in this class, including the ones inside the
         * anonymous listeners, which resolve this name to the companion field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Runs in place of onRestoreInstanceState. It sets the class loader on the nested
         * view-hierarchy bundle, then calls the twin method, which runs Activity's own restore.
         * Any Exception or Error is logged and swallowed, so the activity keeps running even if
         * its view state is not restored.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_homework_DeniedActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: DeniedActivity, savedInstanceState: Bundle) {
            if (PatchProxy.proxy(arrayOf(activity, savedInstanceState), null, changeQuickRedirect, true, 3535).isSupported) return
            try {
                // Restore the view hierarchy state with the app class loader to avoid bad parcelable crashes
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                // If either value is missing, only the class-loader step is skipped; the restore
                // below still runs.
                if (viewHierarchyState != null && context != null) {
                    viewHierarchyState.classLoader = context.classLoader
                }
                activity.`DeniedActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        /**
         * Runs the ordinary stop first through the twin method. Only when
         * EnterTransitionCrashOptimizer has a context and the API level is 21 or higher does it
         * then force one pre-draw dispatch on the decor view, and any Throwable from that dispatch
         * is dropped.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_homework_DeniedActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: DeniedActivity) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 3539).isSupported) return
            activity.`DeniedActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Flush pending pre-draw callbacks after the activity is stopped
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The end trace call at the bottom sits outside the PatchProxy check, so it runs even when
        // the setup is skipped.
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onCreate", true)
        if (!PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect,
                false, 3534).isSupported) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.denied_activity)
            common_title_bar.adjustStatusBar()
            // With the back button hidden, the right-hand cancel text is the title bar's only
            // action, and it behaves like the system back key.
            common_title_bar.setBackButtonVisibility(View.INVISIBLE)
            common_title_bar.setRightText("取消")
            common_title_bar.setListener(object : ICommonTitleBar {
                override fun onBackTextClick() {
                }

                override fun onTitleClick() {
                }

                override fun onRightTextClick() {
                    if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                            3530).isSupported) {
                        onBackPressed()
                    }
                }

            })
            // Only this exact permission string selects the photo-album text. Any other value,
            // including a missing extra (null), falls through to the camera text.
            if (intent.getStringExtra("permission") == "android.permission.WRITE_EXTERNAL_STORAGE") {
                msg_title.text = "无法访问相册中的所有照片"
                msg_body.text = "AI课不能访问相册照片，建议前往系统设置\n允许AI课访问「照片」中的「所有照片」"
            } else {
                msg_title.text = "无法使用相机"
                msg_body.text = "AI课不能使用相机，建议前往系统设置\n允许AI课使用"
            }
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false,
                            3531).isSupported) {
                        try {
                            // The whole click runs inside a try block, so a failed package lookup
                            // or a settings screen that cannot start is printed instead of
                            // crashing the activity.
                            if (ToolUtils.isMiui()) {
                                // MIUI has its own app permission editor
                                val localPackageInfo = packageManager.getPackageInfo(packageName, 0)
                                val mIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
                                mIntent.putExtra("extra_pkgname", packageName)
                                mIntent.putExtra("extra_package_uid", localPackageInfo.applicationInfo.uid)
                                // The intent is resolved first, because startActivity throws when
                                // nothing can handle it. If the list is empty, the click does
                                // nothing.
                                val resolveActivities = packageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY)
                                if (resolveActivities.isNotEmpty()) {
                                    startActivity(mIntent)
                                }
                            } else {
                                // Builds the URI from this app's package name, giving a value of
                                // the form package:<packageName>, which selects this app's details
                                // page.
                                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.fromParts("package", packageName, null)
                                })
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                    }
                }
            })
        }
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onCreate", false)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3540).isSupported) return
        // Hands off to the companion function, which reaches Activity's restore only through the
        // twin method below.
        com_bytedance_edu_pony_homework_DeniedActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * This is the only path to super.onRestoreInstanceState, and it is called from the companion
     * function rather than directly by the framework.
     */
    fun `DeniedActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3538).isSupported) return
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onStart", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3532).isSupported) return
        // Hands off to the companion function, which calls the twin method below before doing its
        // pre-draw work.
        com_bytedance_edu_pony_homework_DeniedActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * This is the only path to super.onStop, and the companion function runs it before any
     * pre-draw dispatch.
     */
    fun `DeniedActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3537).isSupported) return
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.homework.DeniedActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
