/*
 * Gives a short haptic tap through the application's vibrator. It uses VibrationEffect on Android
 * 8.0 (API 26) and above and the older millisecond call below that.
 */
package com.bytedance.edu.pony.utils.system

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter

private const val VIBRATE_ONCE_MILLIS = 30L

/**
 * 轻震一次，作为操作反馈(切换拍照模式、答题提示等)。没有震动器或没有权限时什么都不做。
 */
fun vibrateOnce() {
    // Only SecurityException is caught; it is logged under the tag vibrateOnce.
    try {
        // A null service, or a service that is not a Vibrator, ends the call quietly.
        val vibrator = AppUtilsCenter.application.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_ONCE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATE_ONCE_MILLIS)
        }
    } catch (e: SecurityException) {
        Logger.e("vibrateOnce", "no vibrate permission: $e")
    }
}
