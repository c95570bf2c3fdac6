/*
 * Callback receiving the new banner position and its item, which may be null.
 */
package com.bytedance.edu.pony.elective.widgets

interface OnBannerSwitchedListener<T> {
    fun onBannerItemSwitched(position: Int, item: T?)
}
