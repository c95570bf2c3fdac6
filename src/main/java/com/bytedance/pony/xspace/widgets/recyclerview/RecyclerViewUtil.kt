/*
 * Scrolls a RecyclerView so that a given item lines up with the list's top edge. This works only
 * with a LinearLayoutManager; a null view or any other layout manager does nothing. If the item is
 * laid out, the pixel gap is measured and scrolled directly; otherwise a snap-to-start smooth
 * scroller searches for the item.
 */
package com.bytedance.pony.xspace.widgets.recyclerview

import android.graphics.Point
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {

    fun scrollItemToTop(recyclerView: RecyclerView?, position: Int) {
        recyclerView?:return
        val layoutManager = recyclerView.layoutManager
        if(layoutManager is LinearLayoutManager){
            // Both tops come from global visible rect calls, so they share screen coordinates.
            val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
            if(viewHolder != null){
                val tempRect = Rect()
                val itemOffset = Point()
                // The offset point receives the item view's top-left corner in screen coordinates,
                // even if part of the item is clipped.
                viewHolder.itemView.getGlobalVisibleRect(tempRect, itemOffset)
                val itemViewTop = itemOffset.y

                recyclerView.getGlobalVisibleRect(tempRect)
                val recyclerViewTop = tempRect.top

                if(itemViewTop == recyclerViewTop){
                    return //已在顶部，不用执行滚动操作
                }
                // For example, an item at y 500 and a list at y 200 give dy 300, which scrolls the
                // content up; an item above the top gives a negative dy.
                val dy = itemViewTop - recyclerViewTop
                recyclerView.smoothScrollBy(0, dy)
            } else {
                //目标项尚未布局，交给平滑滚动器滚动到顶部
                val smoothScroller = SmoothScrollToTopScroller(recyclerView.context)
                smoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }
}
