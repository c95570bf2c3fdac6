/*
 * RecyclerView grid decoration that splits each column gap between neighbouring items so all
 * columns keep equal width, and adds rowSpacing above every row after the first.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Grid Item间距
 * @spanCount 总共的列数
 * @rowSpacing 行间距
 * @columnSpacing 列间距
 */
class GridSpaceItemDecoration(private val spanCount: Int,
                              private val rowSpacing: Int,
                              private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        outRect?.let {
            val position = parent?.getChildAdapterPosition(view ?: return) ?: return
            val column = position % spanCount
            //均分列间距
            val newLeft = column * columnSpacing
            it.left = newLeft / spanCount
            // With spanCount 3 and columnSpacing 30, columns 0, 1 and 2 get left offsets 0, 10, 20
            // and right offsets 20, 10, 0. Each gap between neighbours therefore sums to 30, and
            // every item loses 20.
            val newRight = columnSpacing - (column + 1) * columnSpacing / spanCount
            it.right = newRight
            if (position >= spanCount) {
                //除首行以外添加间隔
                it.top = rowSpacing
            }
        }
    }
}
