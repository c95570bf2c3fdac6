/*
 * Loads a drawable by resource id and returns null for id 0. It uses ContextCompat on Lollipop and
 * later and AppCompatDrawableManager on older versions.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.ContextCompat

import com.bytedance.common.utility.Logger

object CompatContext {
    fun getDrawable(context: Context, id: Int): Drawable? {
        if (id == 0) return null

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.getDrawable(context, id)
        } else {
            var result: Drawable? = null
            // On older versions a failed load yields null, and the exception goes to Logger only
            // when debugging is on.
            try {
                result = AppCompatDrawableManager.get().getDrawable(context, id)
            } catch (e: Throwable) {
                if (Logger.debug()) {
                    Logger.throwException(e)
                }
            }

            result
        }
    }
}
