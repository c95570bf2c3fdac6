/*
 * Smooth scroller that stops with the target item aligned to the list's start edge, both
 * vertically and horizontally.
 */
package com.bytedance.pony.xspace.widgets.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class SmoothScrollToTopScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
}
