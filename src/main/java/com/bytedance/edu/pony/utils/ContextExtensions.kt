/*
 * Unwraps ContextWrapper layers through baseContext until an Activity appears, and returns null
 * for null or non-wrapper contexts.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * 在Context中寻找Activity
 */
fun Context?.findActivity(): Activity?  {
    return when(this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
