/*
 * On API 22 and below, returns a context created from an empty Configuration. On newer versions it
 * returns the receiver unchanged.
 */
@file:JvmName("PonyWebViewKt")

package com.bytedance.edu.pony.framework.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build

fun Context.wrapperContext(): Context {
    return (if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        this.createConfigurationContext(Configuration())
    } else {
        this
    })
}
