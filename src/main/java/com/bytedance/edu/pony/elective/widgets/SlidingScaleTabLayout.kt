/*
 * Builds one TextView per title inside a horizontal LinearLayout that scrolls sideways. Two page
 * listeners keep it in step with a ViewPager. mPageListener sets the final style and centres the
 * tab when a page is selected, while TabScaleTransformer blends size and color during the drag.
 * updateTabColor also hands the current colors to the transformer, so colors given to the setters
 * reach the tabs and the transformer only when it next runs.
 */
package com.bytedance.edu.pony.elective.widgets

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * Tab bar for a ViewPager: one text tab per page title. The selected tab is drawn larger and bold
 * in the select color, the others in the unselect color; while the pager scrolls, the
 * TabScaleTransformer blends size and color between the two tabs involved.
 */
class SlidingScaleTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val mTabsContainer = LinearLayout(context)
    private var mViewPager: ViewPager? = null
    private var mTitles: Array<String> = emptyArray()
    private var mListener: OnTabSelectListener? = null
    private var mTabScaleTransformer: TabScaleTransformer? = null
    private var mCurrentTab = 0
    private var mTextSelectColor = Color.WHITE
    private var mTextUnselectColor = Color.WHITE

    val textSize = 16f
    val textSelectSize = 20f

    private val mPageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Runs once a page is chosen and restores exact sizes and colors over any in-between
            // values the transformer left.
            mCurrentTab = position
            updateTabColor()
            scrollToTab(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        // Fill viewport lets a short tab row stretch to the full width.
        isFillViewport = true
        mTabsContainer.orientation = LinearLayout.HORIZONTAL
        mTabsContainer.gravity = Gravity.CENTER_VERTICAL
        addView(mTabsContainer, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        // Listeners are taken off the old pager first, so switching pagers leaves no stale
        // callbacks on it.
        mViewPager?.removeOnPageChangeListener(mPageListener)
        mTabScaleTransformer?.let { mViewPager?.removeOnPageChangeListener(it) }
        mViewPager = viewPager
        mTitles = titles
        // Taken from the pager so the right tab is styled before any page change.
        mCurrentTab = viewPager.currentItem
        viewPager.addOnPageChangeListener(mPageListener)
        val transformer = TabScaleTransformer(this)
        mTabScaleTransformer = transformer
        viewPager.addOnPageChangeListener(transformer)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        mTabsContainer.removeAllViews()
        val padding = UiUtil.dp2px(context, 12f)
        for (i in mTitles.indices) {
            val tab = TextView(context)
            tab.text = mTitles[i]
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, 0, padding, 0)
            // i is captured per tab, so each click reports its own index.
            tab.setOnClickListener { onTabClick(i) }
            mTabsContainer.addView(tab, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        updateTabColor()
    }

    private fun onTabClick(position: Int) {
        mListener?.onTabClicked(position, getTabTitle(position))
        // A click on another tab moves the pager and reports a select; a click on the current tab
        // reports a reselect. onTabClicked fires first in both cases.
        if (mViewPager?.currentItem != position) {
            mViewPager?.currentItem = position
            mListener?.onTabSelect(position, getTabTitle(position))
        } else {
            mListener?.onTabReselect(position, getTabTitle(position))
        }
    }

    private fun scrollToTab(position: Int) {
        val tab = getTabView(position) ?: return
        // Centres the tab: a 200 px tab at left 600 in a 1000 px view scrolls to 600 - (1000 -
        // 200) / 2 = 200.
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        mListener = listener
    }

    /**
     * Throws for an index outside the titles.
     */
    fun getTabTitle(position: Int): String = mTitles[position]

    fun getTabCount(): Int = mTabsContainer.childCount

    fun getTabView(position: Int): TextView? = mTabsContainer.getChildAt(position) as? TextView

    fun setTextSelectColor(color: Int) {
        mTextSelectColor = color
    }

    fun setTextUnselectColor(color: Int) {
        mTextUnselectColor = color
    }

    fun getTabScaleTransformer(): TabScaleTransformer? = mTabScaleTransformer

    /**
     * Draws every tab in its final state: the current tab large, bold and in the select color.
     */
    fun updateTabColor() {
        for (i in 0 until getTabCount()) {
            val tab = getTabView(i) ?: continue
            val selected = i == mCurrentTab
            tab.setTextColor(if (selected) mTextSelectColor else mTextUnselectColor)
            // Sizes are in dip: 20 for the selected tab and 16 for the rest.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (selected) textSelectSize else textSize)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        mTabScaleTransformer?.setColor(mTextSelectColor, mTextUnselectColor)
    }
}

/**
 * Follows the pager's scroll: the tab being left shrinks toward the normal size and unselect color,
 * the tab coming in grows toward the selected size and select color.
 */
class TabScaleTransformer(private val mTabLayout: SlidingScaleTabLayout) : ViewPager.SimpleOnPageChangeListener() {
    private val mArgbEvaluator = ArgbEvaluator()
    private var mSelectColor = Color.WHITE
    private var mUnselectColor = Color.WHITE

    fun setColor(selectColor: Int, unselectColor: Int) {
        mSelectColor = selectColor
        mUnselectColor = unselectColor
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Offset 0 means a page is at rest; onPageSelected sets the final look, so nothing is
        // blended here.
        if (positionOffset <= 0f) return
        val small = mTabLayout.textSize
        val large = mTabLayout.textSelectSize
        mTabLayout.getTabView(position)?.let {
            // Example: at offset 0.25 the leaving tab gets 20 - 4 × 0.25 = 19 dip and the arriving
            // one 16 + 4 × 0.25 = 17 dip.
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, large - (large - small) * positionOffset)
            // ArgbEvaluator returns the packed color as Any, hence the cast to Int.
            it.setTextColor(mArgbEvaluator.evaluate(positionOffset, mSelectColor, mUnselectColor) as Int)
        }
        // When no tab exists at position + 1, getChildAt gives null and this block is skipped.
        mTabLayout.getTabView(position + 1)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, small + (large - small) * positionOffset)
            it.setTextColor(mArgbEvaluator.evaluate(positionOffset, mUnselectColor, mSelectColor) as Int)
        }
    }
}
