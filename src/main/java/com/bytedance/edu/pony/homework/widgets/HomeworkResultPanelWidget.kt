/*
 * Lays result items out as a centred grid. setResult asks each item's factory for a view and adds
 * the views as children in list order, and then onMeasure and onLayout size and place them from
 * the stored list. onMeasure takes the first child's size as the size of every cell and keeps it
 * in itemViewSize, which onLayout reads, so a measure pass must come before layout. A list shorter
 * than maxColumns goes in one row with a gap that depends on the count; otherwise items fill rows
 * of maxColumns from one shared left edge.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.min

class HomeworkResultPanelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Passed as the redirect argument to each PatchProxy.proxy call in this widget; when a
         * call reports isSupported, the method returns without running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Items per full row, and also the count at which onLayout switches from the single-row branch
     * to the grid branch.
     */
    private var maxColumns = 5
    private var lineSpace = UiUtil.dp2px(8f)

    private var resultList: List<ResultItem<*>> = emptyList()
    /**
     * Width and height of the first child from the last measure pass, used as the cell size for
     * every child in onLayout.
     */
    private var itemViewSize: Pair<Int, Int> = Pair(0, 0)

    fun setMaxColumns(maxColumns: Int) {
        this.maxColumns = maxColumns
    }

    fun setLineSpace(lineSpace: Int) {
        this.lineSpace = lineSpace
    }

    /**
     * 设置结果
     */
    fun <T> setResult(resultItems: List<ResultItem<T>>) {
        val PatchProxy = PatchProxy.proxy(arrayOf(resultItems), this, changeQuickRedirect, false, 4004)
        if (PatchProxy.isSupported) {
            return
        }

        // An empty list returns before removeAllViews, so the previous children and resultList
        // stay in place.
        if (resultItems.isEmpty()) return

        removeAllViews()

        resultList = resultItems

        resultItems.forEachIndexed { index, item ->
            val itemView = item.itemViewFactory.onCreateItemView(index, item.entity, this)
            addView(itemView)
        }

        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val PatchProxy = PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 4005)
        if (PatchProxy.isSupported) {
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (resultList.isEmpty()) {
            setMeasuredDimension(0, 0)
            return
        }

        val totalItems = resultList.size
        // Ceiling division: 7 items with maxColumns 5 give 1 + 1 = 2 rows, while 10 items give
        // exactly 2.
        val rowCount = totalItems / maxColumns + if (totalItems % maxColumns != 0) 1 else 0

        val itemViewList = (0 until childCount).map { getChildAt(it) }
        val itemView = itemViewList.first()

        if (itemView != null) {
            // Only the first child's size is kept, and it stands for every cell, so children of
            // other sizes are placed as if they matched it.
            measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val childWidth = itemView.measuredWidth
            val childHeight = itemView.measuredHeight
            itemViewSize = Pair(childWidth, childHeight)

            // Each row gets lineSpace above and below it: 2 rows of 100px with lineSpace 16 give
            // 200 + 64 plus padding. The width stays as super.onMeasure set it.
            val measureHeight = childHeight * rowCount + rowCount * lineSpace * 2 + paddingTop + paddingBottom
            setMeasuredDimension(measuredWidth, measureHeight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val PatchProxy = PatchProxy.proxy(arrayOf(changed, left, top, right, bottom), this, changeQuickRedirect, false, 4006)
        if (PatchProxy.isSupported) {
            return
        }

        super.onLayout(changed, left, top, right, bottom)

        // The grid placement below replaces the placement that FrameLayout's own layout just gave
        // the children.
        if (resultList.isEmpty()) {
            return
        }

        val viewWidth = right - left
        val viewHeight = bottom - top
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        val totalItems = resultList.size
        if (totalItems < maxColumns) {
            // Fewer items sit further apart: 2 items get 58dp between them and 4 get 38dp, while a
            // single item gets 0, where the gap has no effect.
            var itemSpace = when(totalItems) {
                2 -> UiUtil.dp2px(58f)
                3 -> UiUtil.dp2px(48f)
                4 -> UiUtil.dp2px(38f)
                else -> 0
            }

            val startLeft = paddingLeft + (viewWidth - itemViewSize.first * totalItems - itemSpace * (totalItems - 1)) / 2
            val itemViewList = (0 until childCount).map { getChildAt(it) }
            var frontLeft = startLeft
            itemViewList.forEach {
                val l = frontLeft
                val t = paddingTop + lineSpace
                val r = l + itemViewSize.first
                val b = t + itemViewSize.second
                it.layout(l, t, r, b)

                frontLeft = r + itemSpace
            }
        } else {
            // 不少于 maxColumns 个数的布局，按行居中排列
            val itemSpace = UiUtil.dp2px(18f)
            // Centring counts maxColumns - 1 gaps across a full row. A shorter last row starts at the same
            // left edge, so it lines up under the first columns.
            val startLeft = paddingLeft + (viewWidth - maxColumns * itemViewSize.first - itemSpace * (maxColumns - 1)) / 2
            val rowCount = totalItems / maxColumns + if (totalItems % maxColumns != 0) 1 else 0

            for (currentRow in 1..rowCount) {
                var frontLeft = startLeft
                // Index range of this row, clipped to the last item: with 7 items and maxColumns
                // 5, row 1 covers 0..4 and row 2 covers 5..6.
                for (index in (currentRow - 1) * maxColumns..min(maxColumns * currentRow - 1, totalItems - 1)) {
                    // Row r starts after r - 1 cells and 2r - 1 line spaces, matching onMeasure's
                    // 2 * lineSpace per row: row 1 is at paddingTop + lineSpace, and row 2 at
                    // paddingTop + h + 3 * lineSpace.
                    val t = paddingTop + itemViewSize.second * (currentRow - 1) + lineSpace * (currentRow * 2 - 1)

                    getChildAt(index).layout(
                        frontLeft, t, frontLeft + itemViewSize.first, t + itemViewSize.second
                    )

                    frontLeft += itemViewSize.first + itemSpace
                }
            }
        }
    }

    data class ResultItem<T>(val entity: T, val itemViewFactory: IItemViewFactory<T>) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Two items are equal when both entity and factory are equal, the same two values that
         * hashCode combines, with a null entity hashing as 0.
         */
        override fun equals(other: Any?): Boolean {
            val PatchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3998)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as Boolean
            }

            if (this === other) return true
            if (other !is ResultItem<*>) return false

            if (entity != other.entity) return false
            if (itemViewFactory != other.itemViewFactory) return false

            return true
        }

        override fun hashCode(): Int {
            val PatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3997)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as Int
            }

            var result = entity?.hashCode() ?: 0
            result = 31 * result + itemViewFactory.hashCode()
            return result
        }

        override fun toString(): String {
            val PatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4001)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as String
            }

            return "ResultItem(entity=$entity, itemViewFactory=$itemViewFactory)"
        }
    }

    interface IItemViewFactory<T> {
        /**
         * Called once per item in setResult, and the returned view is added to the panel directly,
         * so it must not already have a parent.
         */
        fun onCreateItemView(index: Int, entity: T, parent: FrameLayout): View
    }
}
