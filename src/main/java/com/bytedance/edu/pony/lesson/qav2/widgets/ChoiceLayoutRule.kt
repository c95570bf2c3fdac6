/*
 * Lays out up to eleven choice items of a question by writing one Rect per item, then reports the
 * total height. Measured child sizes come in through afterMeasureChild, which also keeps the
 * running widest and tallest item. calculateLayout then picks a column count, and layoutImage
 * instead derives sizes from the ratios in LayoutStyleInfo and writes each child's layout params.
 * Callers read the results back with getLayout and totalHeight. Callers should run reset and
 * afterMeasureChild for each child, optionally measureOnceMore, and only then a layout method.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.ceil

class ChoiceLayoutRule(private val mContext: Context) {
    /**
     * Eleven fixed slots, one per choice index. layoutImage indexes them directly, so a twelfth
     * item there throws, while calculateLayout skips cells past the last slot.
     */
    private var mChoiceItemsLayout: ArrayList<ChoiceItemLayoutInfo> = ArrayList()
    private val mDensity: Float = mContext.resources.displayMetrics.density
    /**
     * Taken off the available width in both layout methods, and granted back as slack in the
     * column fit test.
     */
    private val extraWidth = UiUtil.dp2px(mContext, 1f)
    private val mDummyRect: Rect = Rect()
    /**
     * At density 3, dip2px(16f) = (48 + 0.5).toInt() = 48 px. It is the gap between columns and
     * between rows.
     */
    private var mItemPadding = dip2px(16f)
    /**
     * Only raised, by afterMeasureChild and measureOnceMore. reset() does not lower the two
     * maxima.
     */
    var mMaxItemWidth: Int = 0
    var mMaxItemHeight: Int = 0

    /**
     * Only assigned for image styles, so for other styles it keeps the value from the last call.
     * Nothing here changes mRightPadding from 0.
     */
    private var mLeftPadding: Int = 0
    private var mRightPadding: Int = 0
    private var mTotalHeight: Int = 0

    init {
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())
        mChoiceItemsLayout.add(ChoiceItemLayoutInfo())//11个
    }

    fun getItemPadding(): Int {
        return mItemPadding
    }

    /**
     * Clears each slot's sizes and Rect so a new pass starts from empty positions.
     */
    fun reset() {
        mChoiceItemsLayout.forEach {
            it.reset()
        }
    }

    fun layoutImage(layoutStyleInfo: LayoutStyleInfo, totalWidth: Int, children: ViewGroup) {
        // A zero width or ratio would give empty or negative items, so nothing is laid out and
        // earlier positions stay as they were.
        if (totalWidth <= 0 || layoutStyleInfo.optionItemRatio <= 0) {
            return
        }
        var top = 0
        // Vertical image styles start one padding below the top and flush left. Horizontal ones
        // keep the top at 0 and indent one padding.
        if (layoutStyleInfo.layoutStyle == LayoutStyle.LayoutStyleImageText || layoutStyleInfo.layoutStyle == LayoutStyle.LayoutStyleImage) {
            if (layoutStyleInfo.orientation != ConstraintLayout.LayoutParams.HORIZONTAL) {
                top = mItemPadding
                mLeftPadding = 0
            } else {
                mLeftPadding = mItemPadding
            }
        }

        val availableWidth = totalWidth - (mLeftPadding + mRightPadding + extraWidth)
        // For example, with availableWidth 997, 2 columns, padding 48 and optionItemRatio 0.5, the
        // width is ceil((997 - 48) * 0.5) = 475.
        val width = ceil(availableWidth.minus((layoutStyleInfo.optionCols.minus(1) * mItemPadding)).times(layoutStyleInfo.optionItemRatio)).toInt()
        val ratios = layoutStyleInfo.optionContainerRatio
        var ratio = ratios
        // Horizontally, the container ratio is replaced by maxOptionWidthRatio in both branches.
        // Otherwise optionContainerRatio is used.
        if (layoutStyleInfo.orientation == ConstraintLayout.LayoutParams.HORIZONTAL) {
            /* 图片宽高比是 1:N，图片高度会牵制内容的整体高度，所以尽量减小 N 值，只针对 1:N，N>3 的情况 */
            if (layoutStyleInfo.pictureWidthRatio < 1 && layoutStyleInfo.maxOptionWidthRatio > 3) {
                /* 内容整体高度是由 #2#2 选项框高度决定的，所以只取他的宽高比来计算 */
                ratio = layoutStyleInfo.maxOptionWidthRatio
            } else if (layoutStyleInfo.pictureWidthRatio <= 3 && layoutStyleInfo.maxOptionWidthRatio <= 3) {
                ratio = layoutStyleInfo.maxOptionWidthRatio
            }
        }
        // A shared item height: the width less 10dp, divided by the ratio, plus 30dp.
        val height = ((width - dip2px(10f)) / ratio).toInt() + dip2px(30f)
        val count = children.childCount
        var sequentialHeight = true
        // A single column holding one line per child gets per-item heights from ratioList. Any
        // index past ratioList still falls back to the shared height.
        if (layoutStyleInfo.optionCols == 1 && layoutStyleInfo.optionLines == count) {//如果选项是非#1#1/#3#3或#2#2矩阵排序，则每个高度是分别计算的
            sequentialHeight = false
        }
        var sequential = 0
        var totalHeight = 0
        for (line in 0 until layoutStyleInfo.optionLines) {
            // Each later line starts one padding below the bottom of the previous line's last
            // item.
            mDummyRect.top = if (line == 0) top else (mChoiceItemsLayout[sequential - 1].position.bottom + mItemPadding)
            // 每行只累计最后一列的高度
            var lineHeight = 0
            for (col in 0 until layoutStyleInfo.optionCols) {
                val itemHeight = (if (sequentialHeight || sequential >= layoutStyleInfo.ratioList.size) {
                    height
                } else {
                    (width / layoutStyleInfo.ratioList[sequential].toFloat())
                }).toInt()
                // Overwritten on each column, so a line's height is that of its last column.
                lineHeight = itemHeight
                mDummyRect.left = if (col == 0) mLeftPadding else mLeftPadding + col * (width + mItemPadding)
                mDummyRect.right = mDummyRect.left + width
                mDummyRect.bottom = mDummyRect.top + itemHeight
                mChoiceItemsLayout[sequential].position.set(mDummyRect)

                // getChildAt returns null for an index past the last child, so extra cells get a
                // Rect but touch no view.
                children.getChildAt(sequential)?.let {
                    it.layoutParams?.width = width
                }
                children.getChildAt(sequential)?.let {
                    it.layoutParams?.height = itemHeight
                }

                sequential++
            }
            totalHeight += lineHeight
        }
        //图片的由于高度可能一样，所以包括了total_padding
        mTotalHeight = totalHeight + layoutStyleInfo.optionLines * mItemPadding
    }

    /**
     * Stores the measured size plus the child's padding and folds it into the running maxima. An
     * index outside the eleven slots is ignored.
     */
    fun afterMeasureChild(index: Int, child: View) {
        if (index < 0 || index >= mChoiceItemsLayout.size) {
            return
        }
        val width = child.measuredWidth + child.paddingLeft + child.paddingRight
        val height = child.measuredHeight + child.paddingTop + child.paddingBottom
        mChoiceItemsLayout[index].measuredWidth = width
        mChoiceItemsLayout[index].measuredHeight = height
        mMaxItemWidth = mMaxItemWidth.coerceAtLeast(width)
        mMaxItemHeight = mMaxItemHeight.coerceAtLeast(height)
    }

    /**
     * Raises the widest item to half the width less two paddings and extraWidth. Then, for widths
     * well above one padding, four columns fail calculateLayout's fit test, so at most two are
     * used.
     */
    fun measureOnceMore(totalWidth: Int) {
        val choiceCol = 2
        val widthSpec = (totalWidth - choiceCol * getItemPadding() - extraWidth) / choiceCol
        mMaxItemWidth = mMaxItemWidth.coerceAtLeast(widthSpec)
    }

    fun calculateLayout(layoutStyleInfo: LayoutStyleInfo, itemCount: Int, totalWidth: Int) {
        // Starts with at most four columns. An itemCount of 0 skips the loop and keeps the
        // previous total height.
        var cols = if (itemCount > 4) 4 else itemCount
        var row: Int
        var top = 0
        if (layoutStyleInfo.layoutStyle == LayoutStyle.LayoutStyleImageText) {
            if (layoutStyleInfo.orientation != ConstraintLayout.LayoutParams.HORIZONTAL) {
                mLeftPadding = 0
                top = mItemPadding
            } else {
                mLeftPadding = mItemPadding
            }
        }
        val availableWidth = totalWidth - (mLeftPadding + mRightPadding + extraWidth)

        while (cols > 0) {
            // A row of cols widest items, plus the gaps between them, must fit. The test allows
            // extraWidth of slack. If it fails, cols halves, so 4 becomes 2, then 1. A single
            // column is always laid out, even when the widest item is wider than the space.
            if (cols > 1 && cols * mMaxItemWidth + (cols - 1) * mItemPadding > availableWidth + extraWidth) {//放不下
                // Integer halving: 4 gives 2, then 1, and 3 gives 1.
                cols = (cols * 1.0f / 2).toInt()
            } else {
                // For example, (997 - 3 * 48) / 4 = 213.25, which intDiv rounds to 213.
                val width = intDiv(availableWidth - (cols - 1) * mItemPadding, cols)
                // Rows only round up above four items. For 5 items in 4 columns that is 1 + 1 = 2
                // rows, so all 8 cells get Rects, including three unused slots.
                row = itemCount / cols
                if (itemCount > 4 && itemCount % cols != 0) {
                    row += 1
                }
                var index = 0
                val canLayout = cols == 1//只有1列的时候，才不用mMaxItemHeight，而用各自测量的高度
                for (line in 0 until row) {
                    mDummyRect.top = when (line) {
                        0 -> top
                        else -> {
                            mChoiceItemsLayout[index - 1].position.bottom + mItemPadding
                        }
                    }
                    for (col in 0 until cols) {
                        // With 11 items in 4 columns, the 12th cell has no slot and is skipped.
                        if (index >= mChoiceItemsLayout.size) {
                            continue
                        }
                        mDummyRect.left = when (col) {
                            0 -> mLeftPadding
                            else -> mLeftPadding + col * (width + mItemPadding)
                        }
                        mDummyRect.right = mDummyRect.left + width
                        mDummyRect.bottom = mDummyRect.top + (if (canLayout) mChoiceItemsLayout[index].measuredHeight else mMaxItemHeight)
                        mChoiceItemsLayout[index].position.set(mDummyRect)
                        index += 1
                    }
                }
                // The last written cell shares its line's bottom when the columns use
                // mMaxItemHeight, so this is the layout's bottom edge.
                mTotalHeight = mChoiceItemsLayout[index - 1].position.bottom
                break
            }
        }
    }

    fun totalHeight(): Int {
        return mTotalHeight
    }

    /**
     * Returns the live Rect, not a copy. An index of 11 or more throws.
     */
    fun getLayout(index: Int): Rect {
        return mChoiceItemsLayout[index].position
    }

    private fun dip2px(dpValue: Float): Int {
        // Adds 0.5 before truncating, so 16dp at density 2.75 gives 44.5, which becomes 44.
        return (dpValue * mDensity + 0.5f).toInt()
    }

    private fun intDiv(num1: Int, num2: Int): Int {
        if (num2 == 0) {
            return 0
        }
        // Rounds half up for non-negative values: 7 / 2 gives 3.5 + 0.5, which becomes 4. A zero
        // divisor returns 0 instead of failing.
        val num = 1.0f * num1 / num2 + 0.5
        return num.toInt()
    }

    class ChoiceItemLayoutInfo {
        val position: Rect = Rect()
        var measuredWidth = 0
        var measuredHeight = 0

        /**
         * Keeps the same Rect instance, which getLayout may already have handed out.
         */
        fun reset() {
            measuredWidth = 0
            measuredHeight = 0
            position.setEmpty()
        }
    }

}
