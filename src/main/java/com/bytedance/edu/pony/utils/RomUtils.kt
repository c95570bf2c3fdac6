/*
 * Identifies the vendor Android ROM and switches the status bar between dark and light icons using
 * vendor-specific hooks. Detection reads Build fields, runs the `getprop` shell command and probes
 * vendor classes by reflection. check() probes once and caches the ROM name in sName (and sVersion
 * in its fallback branch); getName, getVersion and the isXxx helpers reuse that cache. isMiui
 * keeps its own separate cache. The status bar setters try the MIUI or Flyme reflective path
 * first, then on API 23+ also toggle the standard light-status-bar flag, and finally make the
 * window draw its own system bar background.
 */
package com.bytedance.edu.pony.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.ss.android.common.util.ToolUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object RomUtils {

    const val TAG = "RomUtils"

    /**
     * 小米 Rom
     */
    var sIsMiui = false
    /**
     * Set by isMiui after its first class lookup so the reflection runs once; sIsMiui holds that
     * result.
     */
    var sIsInited = false

    var isIsEmuiInited = false
        private set

    private var sIsEmui = false
    private var sName: String? = null
    private var sVersion: String? = null

    fun getVersion(): String? {
        // Calls check with an empty name just to run detection; sVersion is assigned only in
        // check's fallback branch, so it stays null when a ROM property matched.
        if (sVersion == null)
            check("")
        return sVersion
    }

    fun getName(): String? {
        if (sName == null)
            check("")
        return sName
    }

    /**
     * 检测 HUAWEI
     */
    fun isHuawei(): Boolean {
        try {
            // Lowercased prefix match, so both "HUAWEI" and "Huawei-xyz" count; any exception is
            // swallowed and yields false.
            if ((!StringUtils.isEmpty(Build.BRAND) && Build.BRAND.lowercase(Locale.getDefault()).startsWith("huawei"))
                || (!StringUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.lowercase(Locale.getDefault()).startsWith("huawei")))
                return true
        } catch (ignored: Throwable) {
        }
        return false
    }

    fun isOnePlus6(): Boolean {
        // Exact, case-sensitive match on the product name.
        return Build.PRODUCT == "OnePlus6"
    }

    fun isEmui(): Boolean {
        return check(ROM_EMUI)
    }

    fun isLenovo(): Boolean {
        return "lenovo".equals(Build.BRAND, true) || "lenovo".equals(Build.MANUFACTURER, true)
    }

    /**
     * VIVO
     */
    fun isVivo(): Boolean {
        return check(ROM_VIVO)
    }

    /**
     * OPPO
     */
    fun isOppo(): Boolean {
        return check(ROM_OPPO)
    }

    fun is360(): Boolean {
        // check only ever stores MIUI, EMUI, OPPO, VIVO, SMARTISAN, FLYME or the upper-cased
        // manufacturer, so this is true only when Build.MANUFACTURER upper-cases to QIKU or 360.
        return (check(ROM_QIKU) || check("360"));
    }

    /**
     * Smartisan
     */
    fun isSmartisan(): Boolean {
        return check(ROM_SMARTISAN)
    }

    /**
     * 整机检测
     */
    fun check(rom: String): Boolean {
        // Once sName is cached, every later call is a plain case-sensitive comparison. Before
        // that, properties are probed in priority order, so a device exposing both MIUI and EMUI
        // keys is named MIUI.
        if (sName != null) {
            return sName == rom
        }
        if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
            sName = ROM_MIUI
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
            sName = ROM_EMUI
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            sName = ROM_OPPO
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
            sName = ROM_VIVO
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_SMARTISAN))) {
            sName = ROM_SMARTISAN
        } else {
            // No ROM property was found. If Build.DISPLAY upper-cased contains FLYME, the ROM is
            // Flyme and DISPLAY is kept as the version. Otherwise the version becomes
            // Build.UNKNOWN and the name the upper-cased manufacturer, e.g. "Lenovo" gives
            // "LENOVO".
            sVersion = Build.DISPLAY
            if (sVersion!!.uppercase(Locale.getDefault()).contains(ROM_FLYME)) {
                sName = ROM_FLYME
            } else {
                sVersion = Build.UNKNOWN
                sName = Build.MANUFACTURER.uppercase(Locale.getDefault())
            }
        }
        return sName == rom
    }

    /**
     * 获取 属性
     */
    fun getProp(name: String): String? {
        var line: String?
        var input: BufferedReader? = null
        try {
            // Starts a new getprop process on every call and reads only the first output line;
            // callers treat null or empty as an unset property.
            val p = Runtime.getRuntime().exec("getprop $name")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            Logger.e(TAG, "Unable to read prop $name", ex)
            return null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return line
    }

    /**
     * check if is miui
     */
    fun isMiui(): Boolean {
        // Detects MIUI by whether the vendor class miui.os.Build loads, independently of check's
        // property probe; a failed lookup leaves sIsMiui false.
        if (!sIsInited) {
            @SuppressLint("PrivateApi")
            var cls: Class<*>? = null
            try {
                cls = Class.forName("miui.os.Build")
                if (cls != null) {
                    sIsMiui = true
                }
            } catch (e: Exception) {
            }
            sIsInited = true
        }
        return sIsMiui
    }

    /**
     * check if is flyme
     */
    fun isFlyme(): Boolean {
        // Accepts either a build user of "flyme" or "flyme" anywhere in DISPLAY, ignoring case;
        // check's Flyme test looks at DISPLAY only.
        return ("flyme".equals(Build.USER, ignoreCase = true) || (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.lowercase(Locale.getDefault())
            .contains("flyme")))
    }

    /**
     * check is nexus 6p
     */
    fun isNexus6p(): Boolean {
        // Requires board "angler" plus a model containing both "nexus" and "6p" in lower case;
        // romInfo uses this to keep such devices from being labelled EMUI.
        return ("angler" == Build.BOARD && Build.MODEL != null && Build.MODEL.lowercase(Locale.getDefault())
            .contains("nexus") && Build.MODEL.lowercase(Locale.getDefault())
            .contains("6p"))
    }

    val romInfo: String
        get() {
            // Produces labels such as "MIUI-V12.5" when isMiui is true and INCREMENTAL is "V12.5",
            // or "EMUI-<emui info>-<incremental>". If anything throws, the partial string built so
            // far is returned. The Flyme test here is ToolUtils.isFlyme, not this object's
            // isFlyme.
            val res = StringBuilder()
            try {
                if (isMiui()) {
                    res.append("MIUI-")
                } else if (ToolUtils.isFlyme()) {
                    res.append("FLYME-")
                } else {
                    val emuiVersion = ToolUtils.getEmuiInfo()
                    if (isEmui() && !isNexus6p()) {
                        res.append("EMUI-")
                    }

                    // The EMUI info is appended whenever it is non-empty, even when the EMUI-
                    // prefix was skipped.
                    if (!TextUtils.isEmpty(emuiVersion)) {
                        res.append(emuiVersion).append("-")
                    }
                }
                res.append(Build.VERSION.INCREMENTAL)
            } catch (ignored: Throwable) {
            }
            return res.toString()
        }

    /**
     * 状态栏 字体颜色改为暗色值
     */
    fun trySetStatusBarDarkOnLight(context: Context?, window: Window?): Boolean {
        return setStatusBarDarkMode(true, context, window)
    }

    /**
     * 状态栏 字体颜色改为亮色值
     */
    fun trySetStatusBarLightOnDark(context: Context?, window: Window?): Boolean {
        return setStatusBarDarkMode(false, context, window)
    }

    private fun setStatusBarDarkMode(darkMode: Boolean, context: Context?, window: Window?): Boolean {
        // The context is checked only here; null context or window, or a pre-Lollipop device,
        // changes nothing and returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || context == null || window == null) {
            return false
        }
        var result = false
        try {
            if (isMiui()) {
                result = setMiuiStatusBarDarkMode(darkMode, window)
            } else if (isFlyme()) {
                // On Flyme below API 23 this returns before any window flags are touched.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return false
                }
                result = setFlymeStatusBarDarkMode(darkMode, window)
            }
            // Runs after any vendor call and forces result to true, whatever the vendor call
            // returned. Dark icons correspond to setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and
            // light icons to clearing only that bit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                val oldUiVisibility = decorView.systemUiVisibility
                if (darkMode) {
                    decorView.systemUiVisibility = oldUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility = oldUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                result = true
            }
            // Reached whenever nothing threw, including on API 21–22 non-vendor devices where
            // result stays false.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 设置状态栏字体图标深浅色，需要 window flyme 特性
     *
     * @param darkmode 状态栏字体及图标颜色
     * @return boolean 成功执行返回 true
     */
    private fun setFlymeStatusBarDarkMode(darkmode: Boolean, window: Window): Boolean {
        var result = false
        try {
            val lp = window.attributes
            // Reads the meizuFlags field of LayoutParams by reflection. The 0x200 bit is set for
            // dark mode and cleared otherwise; if the field is missing, the exception is caught
            // and false is returned.
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            if (darkmode) {
                darkFlag[lp] = darkFlag.getInt(lp) or 0x200
            } else {
                darkFlag[lp] = darkFlag.getInt(lp) and 0x200.inv()
            }
            // Changes to lp take effect only once the params are reassigned to the window.
            window.attributes = lp
            result = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * @param darkmode 状态栏字体及图标颜色
     * @return boolean 成功执行返回 true
     */
    fun setMiuiStatusBarDarkMode(darkmode: Boolean, window: Window): Boolean {
        var result = false
        try {
            val clazz = window.javaClass
            @SuppressLint("PrivateApi")
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(layoutParams)
            clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).invoke(window,
                if (darkmode) darkModeFlag else 0, darkModeFlag
            )
            result = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Property keys whose non-empty value marks each ROM in check, tested in check's order.
     */
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"
    private const val KEY_VERSION_SMARTISAN = "ro.smartisan.version"

    /**
     * Names check stores in sName; comparisons against them are case-sensitive.
     */
    private const val ROM_MIUI = "MIUI"
    private const val ROM_EMUI = "EMUI"
    private const val ROM_FLYME = "FLYME"
    private const val ROM_OPPO = "OPPO"
    private const val ROM_SMARTISAN = "SMARTISAN"
    private const val ROM_VIVO = "VIVO"
    private const val ROM_QIKU = "QIKU"
    private const val ROM_ZUI = "ZUI"
}
