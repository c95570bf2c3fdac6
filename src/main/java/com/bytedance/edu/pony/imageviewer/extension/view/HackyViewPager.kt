/*
 * A ViewPager that catches IllegalArgumentException from the base touch interception and reports
 * the event as not intercepted instead of letting it propagate.
 */
package com.bytedance.edu.pony.imageviewer.extension.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 标题：HackyViewPager
 */

class HackyViewPager: ViewPager {



    constructor(context: Context) : super(context){

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        }catch (e: IllegalArgumentException){
        }
        // Reached only when the base call threw.
        return false
    }
}
