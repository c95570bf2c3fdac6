/*
 * ScrollView that refuses to intercept or handle any touch, so finger drags never scroll it and
 * unconsumed touches go back to its parents.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 禁止使用ScrollView的滑动功能
 */
class NotScrollView(context: Context, attributeSet: AttributeSet?): ScrollView(context, attributeSet) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

}
