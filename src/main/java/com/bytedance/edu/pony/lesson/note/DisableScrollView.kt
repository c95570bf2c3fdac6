/*
 * A ScrollView that never handles touch events itself, because onTouchEvent always returns false.
 */
package com.bytedance.edu.pony.lesson.note

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class DisableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
