package com.bytedance.pony.xspace.web.container

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * On API 21–22 the WebView gets a context built from an empty Configuration. Other versions get
 * context unchanged.
 */
fun wrapperContext(context: Context): Context {
    // API 21-22: use a fresh configuration context for the WebView
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
        return context.createConfigurationContext(Configuration())
    }
    return context
}
