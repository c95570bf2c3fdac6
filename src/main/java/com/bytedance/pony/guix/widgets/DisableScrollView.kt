/*
 * A ScrollView whose drag scrolling is switched off, while code can still scroll it.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class DisableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    /**
     * Reports every touch as unhandled, so ScrollView's drag handling never runs.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
