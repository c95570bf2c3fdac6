/*
 * Provides a ViewPager whose height matches its tallest page rather than its parent's constraint.
 * onMeasure reads the page list from OneMoreLessonConfirmView.ViewPagerAdapter, so that adapter
 * must be set before the first measure pass.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 12915).isSupported) {
            return
        }
        var height = 0
        // The cast throws if the adapter is null or of any other type.
        val viewPagerAdapter: OneMoreLessonConfirmView.ViewPagerAdapter = this.adapter as OneMoreLessonConfirmView.ViewPagerAdapter

        // Measure every page unconstrained and take the tallest as the pager height
        for (view in viewPagerAdapter.viewList) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = Math.max(height, view.measuredHeight)
        }

        // The pager is measured with an EXACTLY spec of the tallest page. For example, pages of
        // 120px and 300px give 300px, and an empty list gives 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

}
