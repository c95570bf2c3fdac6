/*
 * A ViewPager whose one-argument setCurrentItem always jumps without a smooth scroll, while the
 * two-argument form still passes the caller's smoothScroll choice through.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class NoAnimationViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
