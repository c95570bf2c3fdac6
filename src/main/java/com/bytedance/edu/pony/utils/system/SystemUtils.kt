/*
 * Reads and sets media volume and screen brightness as fractions from 0 to 1. Inputs out of range
 * are clamped and converted to and from the integer scales of AudioManager and the system
 * settings. Volume uses STREAM_MUSIC through the application's AudioManager. Brightness is read
 * from the window's override when one is set, otherwise from the global setting, and is written
 * only to the given activity's window. Each method defers to PatchProxy when that call reports
 * itself supported.
 */
package com.bytedance.edu.pony.utils.system

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.view.WindowManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object SystemUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getSystemVolume(): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13340)
        if (result.isSupported) {
            return result.result as Float
        }else {
            (AppUtilsCenter.application.getSystemService(
                Context.AUDIO_SERVICE) as? AudioManager)?.run {
                val systemVolumeMax = getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
                val systemVolume = try {
                    getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
                } catch (e: Exception) {
                    0f
                }
                // For example, level 7 of a maximum of 15 gives about 0.47. When no AudioManager
                // is available, the method ends at 0f below.
                return systemVolume / systemVolumeMax
            }
        }
        return 0f
    }

    fun setSystemVolume(volumePercent: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(volumePercent), this, changeQuickRedirect, false, 13346).isSupported) {
            return
        }
        (AppUtilsCenter.application.getSystemService(
            Context.AUDIO_SERVICE
        ) as? AudioManager)?.let {
            val targetPercent = when {
                volumePercent > 1f -> 1f
                volumePercent < 0f -> 0f
                else -> volumePercent
            }
            // The clamped fraction scales the stream maximum and is truncated, so 0.5 of 15 sets
            // level 7. FLAG_REMOVE_SOUND_AND_VIBRATE removes any queued or playing volume-change
            // sound and vibration.
            it.setStreamVolume(
                AudioManager.STREAM_MUSIC, (it.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * targetPercent).toInt(),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        }
    }

    fun getWindowBrightness(activity: Activity): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 13341)
        if (result.isSupported) {
            return result.result as Float
        }else {
            val windowBrightness = activity.window.attributes.screenBrightness
            // A negative value means the window has no override, so the system setting decides
            // what is shown.
            return if (windowBrightness < 0) {
                getSystemBrightness()
            } else {
                windowBrightness
            }
        }
    }

    fun getSystemBrightness(): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13344)
        if (result.isSupported) {
            return result.result as Float
        }else {
            val contentResolver = AppUtilsCenter.application.contentResolver
            val systemBrightness = try {
                Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
            } catch (e: Exception) {
                0
            }
            // The setting runs from 0 to 255, so 128 gives about 0.5. A missing setting or a read
            // failure gives 0.
            return systemBrightness * 1f / 255
        }
    }

    fun setAutoWindowBrightness(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 13343).isSupported) {
            return
        }
        // A negative value lets the window follow the system brightness
        activity.window.apply {
            // Reassigning attributes passes them through Window.setAttributes, which applies the
            // change. Editing the returned object alone would not update the window.
            attributes = attributes.apply {
                screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
        }
    }

    fun setWindowBrightness(activity: Activity, windowBrightness: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, windowBrightness), this, changeQuickRedirect, false, 13345).isSupported) {
            return
        }
        activity.window.apply {
            attributes = attributes.apply {
                // Clamps to 0–1, so 1.3 becomes 1 and -0.2 becomes 0, the dimmest override.
                // Automatic brightness comes back only through setAutoWindowBrightness.
                screenBrightness = when {
                    windowBrightness > 1f -> 1f
                    windowBrightness < 0f -> 0f
                    else -> windowBrightness
                }
            }
        }
    }

    @Throws(Settings.SettingNotFoundException::class)
    fun isSystemAutoBrightness(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13342)
        if (result.isSupported) {
            return result.result as Boolean
        }else {
            // Without a default, this getInt throws SettingNotFoundException when the mode is
            // absent, which @Throws declares for Java callers. Any mode other than automatic gives
            // false.
            return Settings.System.getInt(
                AppUtilsCenter.application.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE
            ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        }
    }
}
