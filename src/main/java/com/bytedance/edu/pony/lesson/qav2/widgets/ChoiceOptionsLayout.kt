/*
 * Computes pixel rectangles for up to five choice items inside a container of a given width.
 * afterMeasureChild stores each child's padded size and raises the shared maximum width and
 * height, and measureOnceMore can raise that maximum width further. calculateLayout then packs the
 * items into equal-width rows. layoutImage instead places them on a fixed grid built from the
 * style ratios and resizes the children's layout params. Both passes write into the same item
 * slots and total height, which getLayout and totalHeight read back, and reset clears only the
 * per-item slots.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import kotlin.math.ceil

class ChoiceOptionsLayout(private val mContext: Context) {

    class ChoiceItemLayoutInfo {
        val position: Rect = Rect()
        var measuredWidth: Int = 0
        var measuredHeight: Int = 0

        fun reset() {
            measuredWidth = 0
            measuredHeight = 0
            position.setEmpty()
        }
    }

    private val mDensity: Float = mContext.resources.displayMetrics.density
    /**
     * One dp, rounded to pixels, of slack: removed from the content width and added back in the
     * fit test of calculateLayout.
     */
    private val extraWidth = UiUtil.dp2px(mContext, 1f)
    private var mItemPadding = dip2px(10f)

    private fun dip2px(dpValue: Float): Int {
        return (dpValue * mDensity + 0.5f).toInt()
    }

    private val mDummyRect = Rect()

    /**
     * Fixed pool of five slots; afterMeasureChild skips other indexes, but both layout passes and
     * getLayout index it directly, so the number of choices must not exceed five.
     */
    private var mChoiceItemsLayout: ArrayList<ChoiceItemLayoutInfo> = arrayListOf(
            ChoiceItemLayoutInfo(),
            ChoiceItemLayoutInfo(),
            ChoiceItemLayoutInfo(),
            ChoiceItemLayoutInfo(),
            ChoiceItemLayoutInfo()
    )

    fun afterMeasureChild(index: Int, child: View) {
        if (index < 0 || index >= mChoiceItemsLayout.size) return

        val width = child.paddingLeft + child.measuredWidth + child.paddingRight
        val height = child.paddingTop + child.measuredHeight + child.paddingBottom

        mChoiceItemsLayout[index].run {
            measuredWidth = width
            measuredHeight = height
        }
        // Running maxima over all measured children; calculateLayout sizes every column from the
        // widest and every multi-column row from the tallest.
        mMaxItemWidth = mMaxItemWidth.coerceAtLeast(width)
        mMaxItemHeight = mMaxItemHeight.coerceAtLeast(height)
    }

    var mMaxItemWidth = 0
    var mMaxItemHeight = 0
    private var mLeftPadding: Int = 0
    private var mRightPadding: Int = 0
    private var mHorizonPadding: Int = 0

    private var mTotalHeight = 0

    fun calculateLayout(layoutStyleInfo: LayoutStyleInfo, choicesNum: Int, containerWidth: Int) {
        // Top padding of the first row; vertical image-text layouts pad on top instead of on the left
        val topPadding = when (layoutStyleInfo.layoutStyle) {
            LayoutStyle.LayoutStyleImageText -> {
                if (layoutStyleInfo.orientation != RecyclerView.HORIZONTAL) {
                    mLeftPadding = 0
                    mItemPadding
                } else {
                    mLeftPadding = mItemPadding
                    0
                }
            }
            else -> 0
        }

        val itemHeight = mMaxItemHeight
        var rawContentWidth = containerWidth - mLeftPadding - mRightPadding - extraWidth
        var cnt = choicesNum

        // Halves the items per row until a row fits, e.g. 4 to 2 to 1, or 3 to 1. One item per row
        // is always laid out, even when the widest item is wider than the space.
        while (cnt > 0) {
            // Width the row needs at the widest item, e.g. 4 items of 200 px with 30 px gaps need
            // 890 px.
            val totalWidth = (cnt * mMaxItemWidth) + ((cnt - 1) * mItemPadding)

            if (cnt > 1 && totalWidth > rawContentWidth + extraWidth) { // 选项内容超过布局容器宽度
                cnt = (cnt * 1.0f / 2).toInt()
            } else {
                // Gaps are taken out before the split, e.g. 1000 px for 2 columns with a 30 px gap
                // gives itemWidth 485.
                rawContentWidth -= mItemPadding * (cnt - 1)
                val itemWidth = intDiv(rawContentWidth, cnt)
                // Ceiling division: 5 choices at 2 per row give 3 rows, the last holding one item.
                val rows = (choicesNum + cnt - 1) / cnt
                var index = 0
                val isSingleItemPerRow = cnt == 1
                for (i in 0 until rows) {
                    // Later rows start one gap below the last item placed, which is the last item
                    // of the previous row.
                    mDummyRect.top = if (i == 0) topPadding else mChoiceItemsLayout[index - 1].position.bottom + mItemPadding

                    for (j in 0 until minOf(cnt, choicesNum - index)) {
                        mDummyRect.left = if (j == 0) mLeftPadding else j * (itemWidth + mItemPadding) + mLeftPadding
                        mDummyRect.right = mDummyRect.left + itemWidth
                        // A single column keeps each item's own height; with several columns every
                        // item takes the tallest height so a row lines up.
                        mDummyRect.bottom = mDummyRect.top + if (isSingleItemPerRow) mChoiceItemsLayout[index].measuredHeight else itemHeight
                        mChoiceItemsLayout[index++].position.set(mDummyRect)
                    }
                }
                // Total height is the bottom of the last placed item, with no trailing gap.
                mTotalHeight = mChoiceItemsLayout[index - 1].position.bottom
                return
            }
        }
    }

    fun getItemPadding(): Int {
        return mItemPadding
    }

    fun getLayout(index: Int): Rect {
        return mChoiceItemsLayout[index].position
    }

    fun layoutImage(layoutStyleInfo: LayoutStyleInfo, containerWidth: Int, children: ViewGroup) {
        if (containerWidth <= 0) {
            return
        }

        if (layoutStyleInfo.optionItemRatio <= 0) {
            return
        }
        val topPadding = when (layoutStyleInfo.layoutStyle) {
            LayoutStyle.LayoutStyleImageText, LayoutStyle.LayoutStyleImage -> {
                if (layoutStyleInfo.orientation != RecyclerView.HORIZONTAL) {
                    mLeftPadding = 0
                    mItemPadding
                } else {
                    mLeftPadding = mItemPadding
                    0
                }
            }
            else -> 0
        }

        var rawContentWidth = containerWidth - mLeftPadding - mRightPadding - extraWidth

        // Grid column width, rounded up, e.g. 1000 px content, 2 columns, a 30 px gap and ratio
        // 0.5 give 485 px.
        val imageItemWidth = ceil((rawContentWidth - mItemPadding * (layoutStyleInfo.optionCols - 1)) * layoutStyleInfo.optionItemRatio).toInt()

        var optionContainerRatio = layoutStyleInfo.optionContainerRatio
        if (layoutStyleInfo.orientation == RecyclerView.HORIZONTAL && layoutStyleInfo.pictureWidthRatio < 1 && layoutStyleInfo.maxOptionWidthRatio > 3) {
            optionContainerRatio = layoutStyleInfo.maxOptionWidthRatio
        } else if (layoutStyleInfo.orientation == RecyclerView.HORIZONTAL && layoutStyleInfo.pictureWidthRatio <= 3 && layoutStyleInfo.maxOptionWidthRatio <= 3) {
            optionContainerRatio = layoutStyleInfo.maxOptionWidthRatio
        }
        // Height follows from the width through the container ratio, e.g. at density 3 with width
        // 485 and ratio 2.5: (485 - 30) / 2.5 = 182, plus 90 gives 272.
        val itemHeight = ((imageItemWidth - dip2px(10F)) / optionContainerRatio).toInt() + dip2px(30F)

        var index = 0
        for (i in 0 until layoutStyleInfo.optionLines) {
            mDummyRect.top = if (i == 0) topPadding else mChoiceItemsLayout[i - 1].position.bottom + mItemPadding

            for (j in 0 until layoutStyleInfo.optionCols) {
                mDummyRect.left = if (j == 0) mLeftPadding else j * (imageItemWidth + mItemPadding) + mLeftPadding
                mDummyRect.right = mDummyRect.left + imageItemWidth
                mDummyRect.bottom = mDummyRect.top + itemHeight

                mChoiceItemsLayout[index].position.set(mDummyRect)
                // Children get the cell size in their layout params so they measure to match; a
                // missing child or params is skipped.
                children.getChildAt(index)?.layoutParams?.width = imageItemWidth
                children.getChildAt(index)?.layoutParams?.height = itemHeight
                index++
            }
        }
        // Unlike calculateLayout, this counts one gap after every line and leaves out topPadding.
        mTotalHeight = (itemHeight + mItemPadding) * layoutStyleInfo.optionLines
    }

    fun measureOnceMore(maxWidth: Int) {
        //计算所有item最大宽度，作为对所有item的宽度设定值
        mMaxItemWidth = mMaxItemWidth.coerceAtLeast((maxWidth - (getItemPadding() * 2) - extraWidth) / 2)
    }

    fun reset() {
        for (item in this.mChoiceItemsLayout) {
            item.reset()
        }
    }

    fun totalHeight(): Int {
        return mTotalHeight
    }

    private fun intDiv(numerator: Int, denominator: Int): Int {
        if (denominator == 0) return 0

        // Rounds half up for non-negative values, e.g. 971 / 2 gives 486; a zero denominator gives
        // 0.
        return ((numerator * 1.0f / denominator) + 0.5).toInt()
    }

}
