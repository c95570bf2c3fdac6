package com.bytedance.em.lib.common.extensions

import android.view.View
import com.bytedance.em.lib.extensions.DEFAULT_CLICK_INTERVAL
import com.bytedance.em.lib.extensions.clickEnable as clickEnableById

/**
 * Debounces clicks by view id: true when no click on a view with this id was accepted within the
 * last interval ms.
 */
fun View.clickEnable(interval: Long = DEFAULT_CLICK_INTERVAL): Boolean = this.clickEnableById(interval)
