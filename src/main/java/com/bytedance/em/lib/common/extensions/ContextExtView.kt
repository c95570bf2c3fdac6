/*
 * Context helpers: a shortcut to the layout inflater, and a screen-on check that treats the screen
 * as on if any display is not off, falling back to the power manager if querying displays throws.
 */
package com.bytedance.em.lib.common.extensions

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.PowerManager
import android.view.Display
import android.view.LayoutInflater

val Context.inflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun Context.isScreenOn(): Boolean {
    try {
        val dm = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        for (d in dm.displays) {
            if (d.state != Display.STATE_OFF) {
                return true
            }
        }
        // Also reached when no displays are listed.
        return false
    } catch (e: Throwable) {
        e.printStackTrace()
        val powerManager = this.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isInteractive
    }
}
