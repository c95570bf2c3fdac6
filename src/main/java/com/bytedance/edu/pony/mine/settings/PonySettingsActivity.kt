/*
 * Hosts the settings screen. onCreate styles the CommonTitleBar and places a SettingsFragment,
 * which gets that same title bar, into fragment_container. Back presses from the system or from
 * the title bar's back text reach the fragment first, and the activity finishes only if the
 * fragment does not consume them. onRestoreInstanceState and onStop go through static companion
 * helpers, which reach the framework super calls via the twin methods. Lifecycle methods are
 * bracketed by ActivityAgent.onTrace calls, true on entry and false on exit.
 */
package com.bytedance.edu.pony.mine.settings

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.mine.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class PonySettingsActivity: BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Points the class loader of the saved view-hierarchy bundle at the
         * BadParcelableCrashOptimizer context, then restores through the twin method. Any
         * Exception or Error raised is logged and swallowed, so the activity carries on with
         * whatever state was restored.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_mine_settings_PonySettingsActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            instance: PonySettingsActivity,
            savedInstanceState: Bundle
        ) {
            if (PatchProxy.proxy(arrayOf(instance, savedInstanceState), null, changeQuickRedirect, true, 10656)
                    .isSupported
            ) {
                return
            }
            try {
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                val ctx = BadParcelableCrashOptimizer.getContext()
                // The loader is set before super reads the bundle, so view states in it unparcel
                // with the app's classes; with no context, the default loader stays.
                if (ctx != null) viewHierarchyState?.classLoader = ctx.classLoader
                instance.`PonySettingsActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        /**
         * super.onStop runs through the twin method before the decor-view step. That step is
         * skipped without an optimizer context or below LOLLIPOP, and any Throwable it throws is
         * ignored.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_mine_settings_PonySettingsActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: PonySettingsActivity
        ) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 10652).isSupported) {
                return
            }
            activity.`PonySettingsActivity__onStop$___twin___`()

            // Flush a pending pre-draw pass on the decor view after stopping
            val ctx = EnterTransitionCrashOptimizer.getContext()
            if (ctx != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10655).isSupported) {
            // The exit trace is also sent on the early-return path, so the entry trace is always
            // paired.
            ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_main)
        findViewById<CommonTitleBar>(R.id.common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleStyle(Typeface.BOLD)
        // Only the back text acts; right-text and title clicks do nothing.
        findViewById<CommonTitleBar>(R.id.common_title_bar).setListener(object : ICommonTitleBar {
            override fun onBackTextClick() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10651).isSupported) {
                    return
                }
                // Going through onBackPressed gives the fragment the first chance to handle the
                // tap, the same as the system back key.
                onBackPressed()
            }

            override fun onRightTextClick() {

            }

            override fun onTitleClick() {
            }
        })
        // commitNowAllowingStateLoss applies the replace synchronously, so the fragment is in
        // place when onCreate returns, and it does not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                SettingsFragment(findViewById<CommonTitleBar>(R.id.common_title_bar))
            )
            .commitNowAllowingStateLoss()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onCreate", false)
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10660).isSupported) {
            return
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseFragment
        // True means the fragment consumed the press and the activity stays open; false finishes
        // it.
        if (fragment.onBackPressed()) return
        else {
            finish()
        }
    }

    /**
     * The companion helper calls this after adjusting the bundle's class loader.
     */
    fun `PonySettingsActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10659).isSupported) {
            return
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun `PonySettingsActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10657).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Delegates to the companion helper; a direct super call here would skip the class-loader step
     * and the error catching.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10661).isSupported) {
            return
        }
        PonySettingsActivity.com_bytedance_edu_pony_mine_settings_PonySettingsActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onStart", false)
    }

    /**
     * Delegates so that super.onStop is followed by the pre-draw dispatch in the companion helper.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10653).isSupported) {
            return
        }
        PonySettingsActivity.com_bytedance_edu_pony_mine_settings_PonySettingsActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            this
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.settings.PonySettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun providePageName(): String {
        return "setting"
    }
}
