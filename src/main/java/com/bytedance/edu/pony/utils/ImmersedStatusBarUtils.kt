/*
 * Controls an Android window's status bar and system UI: its color, transparency, full screen,
 * light or dark status icons, and the top padding that keeps content clear of the bar. Each public
 * entry takes an Activity, Window, Dialog or View, and most return early on null. Each step is
 * gated on Build.VERSION.SDK_INT, so below the needed API level many calls do nothing. All state
 * lives in the window itself: its WindowManager flags, statusBarColor and the decor view's
 * systemUiVisibility. Some methods overwrite systemUiVisibility outright and others OR bits into
 * it, so the order of calls decides the final state. Vendor icon color is set by reflection in the
 * private Miui and Flyme helpers, which swallow failures and report success as a Boolean.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.bytedance.edu.pony.utils.ui.UiUtil

object ImmersedStatusBarUtils {

    /**
     * Passed to calculateStatusColor, which darkens each color channel by 51/255. White becomes
     * 255 * 0.8 + 0.5 = 204.5, truncated to 204, giving 0xFFCCCCCC.
     */
    const val STATUS_BAR_ALPHA_20 = 51
    /**
     * An alpha of 0 keeps the color unchanged: each channel is multiplied by 1 - 0/255 = 1.
     */
    const val DEFAULT_STATUS_BAR_ALPHA = 0

    fun enableImmersiveMode(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The color and systemUiVisibility are
            // left as they were.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun enableImmersiveMode(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun disableImmersiveMode(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun disableImmersiveMode(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun enableTranslucentMode(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_TRANSLUCENT_STATUS is cleared again by enableTransparentStatusBar and by
            // setColor on Lollipop and later, so calling either one after this undoes it.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun enableTranslucentMode(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 开启透明状态栏
     */
    fun enableTransparentStatusBar(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        // The platform paints statusBarColor only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
        // and FLAG_TRANSLUCENT_STATUS is clear, so both flags must change before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // ORs bits in rather than replacing them, so bits set earlier (for example
        // LIGHT_STATUS_BAR) survive. On Lollipop and later this adds LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN, so content draws under the now transparent bar.
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or getNormalSystemUiFlags()
    }

    /**
     * 开启透明状态栏
     */
    fun enableTransparentStatusBar(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        // Same sequence as the Activity overload, for windows such as dialogs that have no
        // Activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or getNormalSystemUiFlags()
    }

    /**
     * 设置的StatusBar颜色
     *
     * @param isEnable20 4.4 上是否添加状态栏占位视图
     */
    fun setColor(activity: Activity, color: Int, isEnable20: Boolean) {
        // Delegates with alpha 0, so the color is used unchanged.
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA, isEnable20)
    }

    /**
     * 设置的StatusBar颜色
     *
     * @param statusBarAlpha [0~255] 0表示与color保持一致，255表示黑色
     * @param isEnable20     4.4 上是否添加状态栏占位视图
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int, isEnable20: Boolean) {
        // From Lollipop on, isEnable20 is ignored and the bar color is set directly. On KitKat a
        // colored view is placed behind a translucent bar instead. Below KitKat nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.statusBarColor =
                calculateStatusColor(color, statusBarAlpha)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When isEnable20 is false on KitKat, the call changes nothing.
            if (isEnable20) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val decorView = activity.window.decorView as ViewGroup
                val count = decorView.childCount
                //判断是否已经添加了了statusBarView
                if (count > 0 && decorView.getChildAt(count - 1) is ImmerseStatusBarView) {
                    decorView.getChildAt(count - 1)
                        .setBackgroundColor(calculateStatusColor(color, statusBarAlpha))
                } else {
                    val statusView: View =
                        createStatusBarView(activity, color, statusBarAlpha)
                    decorView.addView(statusView)
                }
                if (isEnable20) {
                    // The bar view overlaps the top of the content, so the content root is asked
                    // to fit system windows and is padded below the bar.
                    setRootView(activity)
                }
            }
        }
    }

    /**
     * 创建一个矩形框，高度是状态栏高度把他设置为状态栏颜色的一样
     */
    private fun createStatusBarView(activity: Activity, color: Int): ImmerseStatusBarView {
        // The view's height is the status bar dimension from getStatusBarHeight. If that returns
        // 0, the view is invisible.
        val statusBarView = ImmerseStatusBarView(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        return statusBarView
    }

    /**
     * 创建一个矩形框，高度是状态栏高度把他设置为状态栏颜色的一样
     */
    private fun createStatusBarView(
        activity: Activity,
        color: Int,
        statusBarAlpha: Int
    ): ImmerseStatusBarView {
        val statusBarView = ImmerseStatusBarView(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        // Unlike the overload above, this one mixes statusBarAlpha into the color before painting.
        statusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha))
        return statusBarView
    }

    /**
     * 让内容根布局为状态栏留出空间
     */
    private fun setRootView(activity: Activity) {
        // Requires the content frame to hold a ViewGroup as its first child. If it is empty or
        // holds a plain View, the cast throws.
        val parent = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = parent.getChildAt(0) as ViewGroup
        // fitsSystemWindows pads the root by the system insets. clipToPadding keeps its children
        // from drawing into that padded strip.
        rootView.fitsSystemWindows = true
        rootView.clipToPadding = true
    }

    /**
     * StatusBar高度
     *
     * @return 可能返回0，为固定值通过资源查找
     */
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        var result = 0
        // Looks up the platform's status_bar_height dimen resource by name at run time.
        // getIdentifier returns 0 when the resource is absent, and then the height stays 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun adjustEnterFullScreen(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        // Behaves like enterFullScreen but skips the pre-Jelly Bean window flag fallback.
        enterFullScreenForJellyBean(window, window.decorView, 0)
    }

    fun adjustEnterFullScreen(window: Window?) {
        if (window == null) return
        enterFullScreenForJellyBean(window, window.decorView, 0)
    }

    private fun enterFullScreenForJellyBean(window: Window?, decorView: View?, appendFlags: Int) {
        if (window == null) return
        if (decorView == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Clears the older window-level FLAG_FULLSCREEN so that full screen is driven only by
            // the decor view's flags set below.
            if (hasWindowFullscreenFlag(window)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // Example: on KitKat with appendFlags 0, the result is FULLSCREEN | HIDE_NAVIGATION |
            // LAYOUT_FULLSCREEN | IMMERSIVE_STICKY.
            var flags =
                SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = flags or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            if (appendFlags != 0) {
                flags = flags or appendFlags
            }
            // Replaces systemUiVisibility instead of ORing into it, so earlier bits such as
            // LIGHT_STATUS_BAR or LAYOUT_STABLE are dropped. The value is written only when it
            // differs.
            if (decorView.systemUiVisibility != flags) {
                decorView.systemUiVisibility = flags
            }
        }
    }

    private fun exitFullScreenForJellyBean(
        window: Window?,
        decorView: View?,
        keepLayoutFullscreen: Boolean
    ) {
        if (window == null) return
        if (decorView == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (hasWindowFullscreenFlag(window)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // Overwrites every fullscreen, hide-navigation and immersive bit with the normal set
            // from getNormalSystemUiFlags. Any light-status-bar bit is lost too, so light mode
            // must be set again after exiting.
            val flags = getNormalSystemUiFlags()
            if (decorView.systemUiVisibility != flags) {
                decorView.systemUiVisibility = flags
            }
        }
    }

    /**
     * Lollipop and later get LAYOUT_STABLE | LAYOUT_FULLSCREEN, so content stays laid out under
     * the transparent bar. Jelly Bean to KitKat get only LAYOUT_STABLE. Older versions get 0.
     */
    private fun getNormalSystemUiFlags(): Int {
        if (canUseTransparentStateBar()) {
            return SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else 0
    }

    fun enterFullScreen(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        // Before Jelly Bean there are no system UI visibility flags, so the window's
        // FLAG_FULLSCREEN is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!hasWindowFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            enterFullScreenForJellyBean(window, window.decorView, 0)
        }
    }

    /**
     * 当activity下有PopupWindow的时候才用
     */
    fun enterFullScreenWhenActivityHasPopupWindow(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!hasWindowFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            enterFullScreenForJellyBean(window, window.decorView, 0)
            // Must come after the helper, which clears FLAG_FULLSCREEN. Reversing the order would
            // leave the window flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun enterFullScreen(dialog: Dialog?) {
        if (dialog == null) return
        val window = dialog.window
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!hasWindowFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            enterFullScreenForJellyBean(window, window.decorView, 0)
        }
    }

    fun enterFullScreenHideNavigation(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!hasWindowFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            enterFullScreenForJellyBean(window, window.decorView, 0)
        } else {
            // HIDE_NAVIGATION is already in the helper's base flags. LAYOUT_HIDE_NAVIGATION is
            // added so content also lays out behind the navigation bar.
            enterFullScreenForJellyBean(
                window,
                window.decorView,
                SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        }
    }

    fun enterFullScreenHideNavigation(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!hasWindowFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            enterFullScreenForJellyBean(window, window.decorView, 0)
        } else {
            enterFullScreenForJellyBean(
                window,
                window.decorView,
                SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        }
    }

    fun exitFullScreen(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (hasWindowFullscreenFlag(window)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            exitFullScreenForJellyBean(window, window.decorView, false)
        }
    }

    fun hasWindowFullscreenFlag(window: Window?): Boolean {
        // Kotlin's infix `and` binds tighter than `==`, so this tests (flags and FLAG_FULLSCREEN)
        // == FLAG_FULLSCREEN. A null window or null attributes yields false.
        return !(window == null || window.attributes == null)
                && window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * 使back能跟material theme一致
     */
    fun adjustMaterialTheme(activity: Activity?) {
        if (activity == null) return
        // On Lollipop and later the bar becomes transparent. On Jelly Bean to KitKat only
        // LAYOUT_STABLE is appended. Older versions are left unchanged.
        if (canUseTransparentStateBar()) {
            ImmersedStatusBarUtils.enableTransparentStatusBar(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SystemUiUtils.appendSystemUiFlags(activity, SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    fun disableLayoutFullscreen(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window == null) return
        // Clears only the LAYOUT_FULLSCREEN bit and keeps the other systemUiVisibility bits.
        // Nothing changes if the bit is already clear.
        if (isLayoutFullscreen(activity!!)) {
            val decorView = window!!.decorView
            decorView.systemUiVisibility = BitOperationUtils.clearFlag(
                decorView.systemUiVisibility,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        }
    }

    fun canUseTransparentStateBar(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun isLayoutFullscreen(activity: Activity?): Boolean {
        if (activity == null) return false
        // Returns false below Jelly Bean, where the flag does not exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && BitOperationUtils.hasFlag(
            activity.window.decorView.systemUiVisibility,
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
    }

    /**
     * 设置状态栏字体及图标为深色
     */
    fun setStatusBarLightMode(activity: Activity?) {
        // Dark status icons need API 23 or later, so on Lollipop and Lollipop MR1 this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            val window = activity!!.window
            val decorView = window.decorView
            if (decorView != null) {
                // LAYOUT_FULLSCREEN is added together with the light flag so that content keeps
                // drawing under the bar.
                SystemUiUtils.appendSystemUiFlags(
                    activity,
                    SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
                // Both vendor calls run on every device. Each returns false without side effects
                // unless its RomUtils check passes.
                setMiuiStatusBarLightMode(activity, true)
                setFlymeStatusBarLightMode(activity, true)
            }
        }
    }


    /**
     * 适配状态栏
     *
     * @param activity 设置状态栏字体颜色为黑色
     */
    fun adjustStatusBarLightMode(activity: Activity?, rootView: View?) {
        if (rootView == null) return
        if (activity == null) return
        if (canUseTransparentStateBar()) {
            // Pads the top by the status bar height from UiUtil, not from getStatusBarHeight in
            // this class. setPadding also resets left, right and bottom padding to 0.
            rootView.setPadding(0, UiUtil.getStatusBarHeight(activity), 0, 0)
        } else {
            rootView.setPadding(0, 0, 0, 0)
        }
        // Ends with white-tinted or transparent bar colors. See
        // setStatusBarLightModeCompatLollipop.
        setStatusBarLightModeCompatLollipop(activity)
    }

    /**
     * 适配状态栏
     *
     * @param activity 设置状态栏字体颜色为白色
     */
    fun adjustStatusBarDarkMode(activity: Activity?, rootView: View?) {
        if (rootView == null) return
        if (activity == null) return
        if (canUseTransparentStateBar()) {
            rootView!!.setPadding(0, UiUtil.getStatusBarHeight(activity), 0, 0)
        } else {
            rootView!!.setPadding(0, 0, 0, 0)
        }
        // Clears the light-status flag so icons turn white. The bar color is not changed here.
        setStatusBarDarkMode(activity)
    }

    /**
     * 适配状态栏
     */
    fun adjustStatusBar(context: Context?, rootView: View?) {
        if (rootView == null) return
        if (context == null) return
        // Same padding rule as the light and dark variants, but icon color and bar color are left
        // alone.
        if (canUseTransparentStateBar()) {
            rootView.setPadding(0, UiUtil.getStatusBarHeight(context), 0, 0)
        } else {
            rootView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 设置深色字体的状态栏，6.0 以下改用半透明白色底色
     */
    fun setStatusBarLightModeCompatLollipop(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 this call is a no-op because of its API 23 gate, so only the
            // 0xFFCCCCCC background below changes there.
            setStatusBarLightMode(activity)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Gray-white keeps the default white icons readable where dark icons are
                // unavailable.
                setStatusBarColor(
                    activity, calculateStatusColor(
                        Color.WHITE,
                        STATUS_BAR_ALPHA_20
                    )
                )
            } else {
                setStatusBarColor(activity, Color.TRANSPARENT)
            }
        }
    }

    /**
     * 设置深色字体的状态栏，6.0 以下改用半透明白色底色
     */
    fun setStatusBarLightModeCompatLollipop(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the color before the API 23 check, so API 21 and 22 still get the gray-white
            // color before returning.
            setStatusBarColor(
                window, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    calculateStatusColor(Color.WHITE, STATUS_BAR_ALPHA_20)
                else
                    Color.TRANSPARENT
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            val decorView = window.decorView
            if (decorView != null) {
                SystemUiUtils.appendSystemUiFlags(
                    window,
                    SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
                setMiuiStatusBarLightMode(window, true)
                setFlymeStatusBarLightMode(window, true)
            }
        }
    }

    /**
     * 设置状态栏字体颜色为白色
     */
    fun setStatusBarDarkMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            val window = activity!!.window
            val decorView = window.decorView
            if (decorView != null) {
                // Only the light bit is cleared. LAYOUT_FULLSCREEN, added by light mode, stays
                // set.
                SystemUiUtils.clearSystemUiFlags(activity, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                setMiuiStatusBarLightMode(activity, false)
                setFlymeStatusBarLightMode(activity, false)
            }
        }
    }

    /**
     * 设置状态栏字体颜色为白色
     */
    fun setStatusBarDarkMode(window: Window?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != window) {
            val decorView = window.decorView
            if (decorView != null) {
                SystemUiUtils.clearSystemUiFlags(window, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                setMiuiStatusBarLightMode(window, false)
                setFlymeStatusBarLightMode(window, false)
            }
        }
    }

    /**
     * 设置 Flyme OS 上的status bar字体颜色
     */
    private fun setFlymeStatusBarLightMode(activity: Activity?, fontDark: Boolean): Boolean {
        if (activity == null) return false
        var result = false
        // Does nothing and returns false unless RomUtils.isFlyme() is true.
        if (RomUtils.isFlyme()) {
            try {
                val window = activity!!.window
                val lp = window.attributes
                // Both fields are looked up by name on WindowManager.LayoutParams. If they do not
                // exist, getDeclaredField throws, the catch below swallows it and the result stays
                // false.
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // darkFlag is read as a static field, so the receiver is null. meizuFlags is an
                // instance field, read from this window's layout params.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (fontDark) {
                    value = value or bit
                } else {
                    // Clears only the dark-icon bit and keeps the other bits in meizuFlags.
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // The modified params are assigned back so the window applies the new flag value.
                // result becomes true only after this succeeds.
                activity!!.window.attributes = lp
                result = true
            } catch (e: Throwable) {

            }

        }
        return result
    }

    /**
     * 设置 Flyme OS 上的status bar字体颜色
     */
    private fun setFlymeStatusBarLightMode(window: Window?, fontDark: Boolean): Boolean {
        // Same reflection sequence as the Activity overload, applied directly to the given window.
        if (window == null) return false
        var result = false
        if (RomUtils.isFlyme()) {
            try {
                val lp = window!!.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (fontDark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                window!!.attributes = lp
                result = true
            } catch (e: Throwable) {

            }

        }
        return result
    }

    /**
     * 设置状态栏文字颜色及图标为深色和浅色
     *
     * @param fontDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private fun setMiuiStatusBarLightMode(activity: Activity, fontDark: Boolean): Boolean {
        var result = false
        try {
            val window = activity.window
            // The early return is inside the try, so a non-matching ROM or a null window both
            // yield false.
            if (window == null || !RomUtils.isMiui()) {
                return result
            }
            val clazz = window.javaClass
            var darkModeFlag = 0
            // Loads the nested LayoutParams class by name. On ROMs without it, Class.forName
            // throws, and the outer catch returns false.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField =
                clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // Passes darkModeFlag as the second argument in both cases, and the first argument is
            // darkModeFlag or 0 depending on fontDark.
            extraFlagField.invoke(
                activity.window,
                if (fontDark) darkModeFlag else 0,
                darkModeFlag
            )//按 fontDark 切换深色字体
            // Set before the inner try, so a failure while updating the system UI flags below
            // still returns true.
            result = true
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fontDark) {
                        // Mirrors setStatusBarLightMode, so on API 23 and later the standard flags
                        // agree with the vendor flag.
                        SystemUiUtils.appendSystemUiFlags(activity, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    } else {
                        SystemUiUtils.clearSystemUiFlags(activity, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                }
            } catch (e: Throwable) {

            }

        } catch (e: Throwable) {
        }

        return result
    }

    /**
     * 设置状态栏文字颜色及图标为深色和浅色
     *
     * @param fontDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private fun setMiuiStatusBarLightMode(window: Window?, fontDark: Boolean): Boolean {
        var result = false
        try {
            if (window == null || !RomUtils.isMiui()) {
                return result
            }
            val clazz = window.javaClass
            var darkModeFlag = 0
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // Static field, so the object passed to getInt is ignored. On ROMs without the field,
            // the outer catch returns false.
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField =
                clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // Same call as the Activity overload, invoked on the passed window.
            extraFlagField.invoke(
                window,
                if (fontDark) darkModeFlag else 0,
                darkModeFlag
            )//按 fontDark 切换深色字体
            result = true
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fontDark) {
                        SystemUiUtils.appendSystemUiFlags(window, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    } else {
                        SystemUiUtils.clearSystemUiFlags(window, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                }
            } catch (e: Throwable) {

            }

        } catch (e: Throwable) {
        }

        return result
    }

    fun getCurrentStatusBarColor(activity: Activity?): Int {
        // Returns -1 when the activity is null, the window is null, or the API is below Lollipop.
        if (activity == null) return -1
        var result = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            if (window != null) {
                result = window.statusBarColor
            }
        }
        return result
    }

    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            if (window != null) {
                // The write is skipped when the color already matches.
                if (window.statusBarColor == color) {
                    return
                }
                window.statusBarColor = color
            }
        }
    }

    fun setStatusBarColor(window: Window?, color: Int) {
        // Same as the Activity overload. Below Lollipop or with a null window it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            if (window.statusBarColor == color) {
                return
            }
            window.statusBarColor = color
        }
    }

    fun setFitsSystemWindows(rootView: View?) {
        if (rootView == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 顶部 inset 置 0，其余保持不变
            ViewCompat.setOnApplyWindowInsetsListener(rootView,
                object : OnApplyWindowInsetsListener {
                    override fun onApplyWindowInsets(
                        view: View,
                        insets: WindowInsetsCompat
                    ): WindowInsetsCompat {
                        // Only the top system window inset is zeroed. Example: insets left 0, top
                        // 72, right 0, bottom 126 become 0, 0, 0, 126, so the view is padded at
                        // the bottom but not under the status bar.
                        val defaultInsets =
                            if (insets.systemWindowInsetTop != 0) insets.replaceSystemWindowInsets(
                                insets.systemWindowInsetLeft,
                                0,
                                insets.systemWindowInsetRight,
                                insets.systemWindowInsetBottom
                            ) else insets
                        // Hands the edited insets to the view's default inset handling, which
                        // applies them as padding because fitsSystemWindows is set below.
                        return ViewCompat.onApplyWindowInsets(view, defaultInsets)
                    }
                })
            ViewCompat.setFitsSystemWindows(rootView, true)
        }
    }

    private fun calculateStatusColor(color: Int, alpha: Int): Int {

        // Scale factor from 1 (alpha 0) down to 0 (alpha 255). Values outside 0 to 255 give
        // factors outside that range, and the channels are not clamped.
        val newAlpha = 1 - alpha / 255f
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        red = (red * newAlpha + 0.5).toInt()
        green = (green * newAlpha + 0.5).toInt()
        blue = (blue * newAlpha + 0.5).toInt()
        // The alpha byte of the input is discarded: the result is always opaque, so `alpha`
        // darkens the color toward black instead of making it transparent.
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue

    }

    /**
     * Marker type for the KitKat bar view, so setColor can recognize the view it added earlier by
     * checking the decor view's last child.
     */
    class ImmerseStatusBarView : View {

        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    }

}
