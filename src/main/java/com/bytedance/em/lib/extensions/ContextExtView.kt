/*
 * Context helpers that get a layout inflater, check whether the screen is on, show short or long
 * toasts and run code on the main thread. Each toast helper shows its toast at once and returns
 * it, so the caller can cancel it later.
 */
package com.bytedance.em.lib.extensions

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.PowerManager
import android.view.Display
import android.view.LayoutInflater
import android.widget.Toast

val Context.inflater: LayoutInflater
    get() : LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun Context.isScreenOn(): Boolean {
    return try {
        val displayManager = this.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        var screenOn = false
        // The screen counts as on when any display is in a state other than STATE_OFF, so dozing
        // or unknown states also count as on.
        for (display in displayManager.displays) {
            if (display.state != Display.STATE_OFF) {
                screenOn = true
                break
            }
        }
        screenOn
    } catch (e: Throwable) {
        e.printStackTrace()
        (this.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    }
}

fun Context.toast(message: Int): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun Context.toast(message: String): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun Context.longToast(message: Int): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
        show()
    }
}

fun Context.longToast(message: String): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
        show()
    }
}

/**
 * Runs action on the main thread: inline when already there, otherwise posted through launchInUI.
 */
fun Context.runOnUiThread(action: Context.() -> Unit) {
    // On the thread stored in ContextHelper.mainThread the action runs synchronously; from any
    // other thread it goes through launchInUI, and this call may return before it runs.
    if (ContextHelper.mainThread == Thread.currentThread())
        action.invoke(this)
    else CoroutinesUtils.launchInUI({ action.invoke(this@runOnUiThread) })
}
