/*
 * Tracks which adapter positions of a RecyclerView with a LinearLayoutManager come into or leave
 * view, and reports them to a listener. setRecyclerScrollListener registers a scroll listener and
 * stores the view. Each scroll reads the first and last visible positions and passes them to
 * dealScrollEvent. That method compares them with the remembered range mLastStart..mLastEnd and
 * fires enter or exit callbacks for the difference. onPageShown re-reports the current range as
 * entered, and the first recorded scroll reports every visible position as entering.
 */
package com.bytedance.edu.pony.framework.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.base.ChangeQuickRedirect

class RecyclerItemVisibleWrapper {
    interface OnScrollStatusListener {
        fun onSelectEnterPosition(position: Int)

        fun onSelectExitPosition(position: Int)

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mListener: OnScrollStatusListener? = null

    private var mLastStart = -1

    private var mLastEnd = 0

    private var mRecyclerView: RecyclerView? = null

    fun setOnScrollStatusListener(
        listener: OnScrollStatusListener?
    ) {
        this.mListener = listener
    }

    private val recyclerScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast throws if the layout manager is not a LinearLayoutManager, and a null
                // one skips the scroll.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // A last position of 0, or an equal first and last, skips the event, so a
                    // single visible item or an empty list is never reported.
                    val visibleItemCount = if (lastVisibleItem == 0) 0 else lastVisibleItem - firstVisibleItem
                    if (visibleItemCount != 0) {
                        dealScrollEvent(firstVisibleItem, lastVisibleItem)
                    }
                }
            }
        }

    // Reports the positions that entered or left the visible range since the last call.
    private fun dealScrollEvent(firstVisibleItem: Int, lastVisibleItem: Int) {
        if (lastVisibleItem - firstVisibleItem <= 0) {
            return
        }
        if (mLastStart == -1) {
            mLastStart = firstVisibleItem
            mLastEnd = lastVisibleItem
            for (i in mLastStart..mLastEnd) {
                mListener?.onSelectEnterPosition(i)
            }
        } else {
            // The old start is saved because mLastStart changes below: a jump from 10..12 to 2..4
            // then exits only 10, 11 and 12, not also 5..9, which were never shown.
            val lastStart = mLastStart
            if (firstVisibleItem != mLastStart) {
                if (firstVisibleItem > mLastStart) {
                    // For example, 3..7 to 5..9 exits 3 and 4; the mLastEnd + 1 cap stops a jump
                    // past the old range from exiting unseen positions.
                    for (i in mLastStart until minOf(firstVisibleItem, mLastEnd + 1)) {
                        mListener?.onSelectExitPosition(i)
                    }
                } else {
                    for (i in firstVisibleItem until minOf(mLastStart, lastVisibleItem + 1)) {
                        mListener?.onSelectEnterPosition(i)
                    }
                }
                mLastStart = firstVisibleItem
            }

            if (lastVisibleItem != mLastEnd) {
                if (lastVisibleItem > mLastEnd) {
                    // Continuing 3..7 to 5..9, i runs from 7 until 9 and enters 8 and 9; the
                    // firstVisibleItem - 1 floor skips the gap on a forward jump.
                    for (i in maxOf(mLastEnd, firstVisibleItem - 1) until lastVisibleItem) {
                        mListener?.onSelectEnterPosition(i + 1)
                    }
                } else {
                    for (i in maxOf(lastVisibleItem, lastStart - 1) until mLastEnd) {
                        mListener?.onSelectExitPosition(i + 1)
                    }
                }
                mLastEnd = lastVisibleItem
            }
        }
    }

    fun setRecyclerScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(recyclerScrollListener)
        mRecyclerView = recyclerView
    }

    /**
     * Reports the current range as entered again without updating mLastStart or mLastEnd, and only
     * when more than one item is visible.
     */
    fun onPageShown() {
        val layoutManager = mRecyclerView?.let {
            it.getLayoutManager() as LinearLayoutManager?
        }

        if (layoutManager != null) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            if (lastVisibleItem - firstVisibleItem > 0) {
                for (i in firstVisibleItem..lastVisibleItem) {
                    mListener?.onSelectEnterPosition(i)
                }
            }

        }
    }
}
