/*
 * Callback for feed clicks: clickType says which action was taken, and data carries an optional
 * payload.
 */
package com.bytedance.edu.pony.study.home

interface FeedsClickListener {
    fun onClick(clickType: FeedsClickType, data: Any?);
}
