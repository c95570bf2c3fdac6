/*
 * Loads a drawable by resource id, using ContextCompat on Lollipop and later and
 * AppCompatDrawableManager below that.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.Logger

object CompatContext {

    @Suppress("DEPRECATION")
    fun getDrawable(context: Context, id: Int): Drawable? {
        // An id of 0 returns null without touching resources.
        if (id == 0) {
            return null
        }
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> ContextCompat.getDrawable(context, id)
            else -> {
                try {
                    AppCompatDrawableManager.get().getDrawable(context, id)
                } catch (throwable: Throwable) {
                    // The throwable goes to Logger only when Logger.debug() is true; either way
                    // null is returned.
                    if (Logger.debug()) {
                        Logger.throwException(throwable)
                    }
                    null
                }
            }
        }
    }
}
