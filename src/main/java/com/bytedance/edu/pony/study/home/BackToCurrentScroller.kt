/*
 * Smooth scroller that ends with the target item's top aligned to the list's top edge.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

//跳转到当前时间
class BackToCurrentScroller(context: Context?, private val fragment: StudyFeedsFragment) :
    LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
