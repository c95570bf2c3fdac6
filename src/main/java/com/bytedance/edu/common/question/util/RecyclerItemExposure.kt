/*
 * Tracks which rows of a linear RecyclerView are on screen. It reports each row entering or
 * leaving view to an OnScrollStatusListener, together with that row's SubjectiveQuizData from the
 * adapter. init must run first, because it registers the scroll listener and stores the
 * RecyclerView and adapter that later lookups read. On each scroll, the visible window goes to
 * dealScrollEvent, which compares it with the stored window and reports only the rows that
 * changed. onPageShown reports the whole current window but does not touch the stored one.
 */
package com.bytedance.edu.common.question.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.common.question.adapter.SubjectiveQuizAdapter
import com.bytedance.edu.common.question.entity.SubjectiveQuizData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RecyclerItemExposure {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * onPageShown reads this field; it stays null until init runs.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: SubjectiveQuizAdapter? = null

    private var mListener: OnScrollStatusListener? = null

    /**
     * Holds the last reported window, inclusive at both ends. A start of -1 means nothing has been
     * reported yet, so the first window is reported in full.
     */
    private var mLastStart = -1
    private var mLastEnd = 0

    fun setOnScrollStatusListener(listener: OnScrollStatusListener?) {
        mListener = listener
    }

    fun init(recyclerView: RecyclerView, adapter: SubjectiveQuizAdapter) {
        if (PatchProxy.proxy(
                arrayOf(recyclerView, adapter), this, changeQuickRedirect, false, 315
            ).isSupported
        ) {
            return
        }
        recyclerView.addOnScrollListener(recyclerScrollListener)
        mRecyclerView = recyclerView
        mAdapter = adapter
    }

    fun onPageShown() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 312).isSupported) {
            return
        }
        // If no layout manager is set, the cast yields null and nothing is reported. A layout
        // manager that is not a LinearLayoutManager makes the cast throw.
        val tempLayoutManager = mRecyclerView?.layoutManager as LinearLayoutManager?
        tempLayoutManager?.let { layoutManager ->
            val visibleStart: Int = layoutManager.findFirstVisibleItemPosition()
            val visibleEnd: Int = layoutManager.findLastVisibleItemPosition()

            val visibleRange: Int = visibleEnd - visibleStart
            // When nothing is visible, both finders return NO_POSITION (-1), which gives a range
            // of 0. A single visible row also gives 0, so neither case is reported.
            if (visibleRange <= 0 || visibleStart > visibleEnd) {
                return
            }

            // Reports every visible row, including rows already reported through scrolling.
            for (i in visibleStart..visibleEnd) {
                mListener?.onExposureItem(i, mAdapter?.getData(i))
            }
        }
    }

    /**
     * Created together with the instance and registered in init. onScrollStateChanged only calls
     * the superclass; all tracking happens in onScrolled.
     */
    private val recyclerScrollListener:RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (PatchProxy.proxy(
                    arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 310
                ).isSupported
            ) {
                return
            }
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (PatchProxy.proxy(
                    arrayOf(recyclerView, dx, dy), this, changeQuickRedirect, false, 311
                ).isSupported
            ) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            val tempLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            tempLayoutManager?.let { layoutManager ->
                val visibleStart: Int = layoutManager.findFirstVisibleItemPosition()
                val visibleEnd: Int = layoutManager.findLastVisibleItemPosition()

                // If the last visible position is 0, only row 0 can be on screen, so the range is
                // forced to 0. That case, start equal to end, and both positions -1 all return
                // before dealScrollEvent is called.
                val visibleRange = if (visibleEnd == 0) {
                    0
                } else {
                    visibleEnd - visibleStart
                }
                if (visibleRange == 0) {
                    return
                }
                dealScrollEvent(visibleStart, visibleEnd)
            }
        }
    }

    /**
     * Example: the stored window is 2..5 and the new window is 3..7. Row 2 is hidden, rows 6 and 7
     * are exposed, and 3..7 is stored. If the new window is instead 8..10, it shares no row with
     * 2..5, so all of 2..5 are hidden and all of 8..10 are exposed.
     */
    private fun dealScrollEvent(firstPosition: Int, lastPosition: Int) {
        if (PatchProxy.proxy(
                arrayOf(firstPosition, lastPosition), this, changeQuickRedirect, false, 314
            ).isSupported
        ) {
            return
        }
        if (lastPosition - firstPosition <= 0) {
            return
        }
        if (mLastStart == -1) {
            mLastStart = firstPosition
            mLastEnd = lastPosition
            for (i in mLastStart..mLastEnd) {
                mListener?.onExposureItem(i, mAdapter?.getData(i))
            }
        } else if (firstPosition > mLastEnd || lastPosition < mLastStart) {
            for (i in mLastStart..mLastEnd) {
                mListener?.onHideItem(i, mAdapter?.getData(i))
            }
            mLastStart = firstPosition
            mLastEnd = lastPosition
            for (i in mLastStart..mLastEnd) {
                mListener?.onExposureItem(i, mAdapter?.getData(i))
            }
        } else {
            if (firstPosition != mLastStart) {
                if (firstPosition > mLastStart) {
                    // until leaves out firstPosition, so only rows that scrolled off the top are
                    // hidden.
                    for (i in mLastStart until firstPosition) {
                        mListener?.onHideItem(i, mAdapter?.getData(i))
                    }
                } else {
                    for (i in firstPosition until mLastStart) {
                        mListener?.onExposureItem(i, mAdapter?.getData(i))
                    }
                }
                mLastStart = firstPosition
            }
            if (lastPosition != mLastEnd) {
                if (lastPosition > mLastEnd) {
                    // Shifts by one because mLastEnd was already reported. With mLastEnd 5 and
                    // lastPosition 7, i runs over 5 and 6, which exposes rows 6 and 7.
                    for (i in mLastEnd until lastPosition) {
                        mListener?.onExposureItem(i + 1, mAdapter?.getData(i + 1))
                    }
                } else {
                    for (i in lastPosition until mLastEnd) {
                        mListener?.onHideItem(i + 1, mAdapter?.getData(i + 1))
                    }
                }
                mLastEnd = lastPosition
            }
        }
    }

    /**
     * Positions are adapter positions. item is whatever getData returns for that position, and it
     * is null whenever init has not stored an adapter.
     */
    interface OnScrollStatusListener {
        fun onExposureItem(position: Int, item: SubjectiveQuizData?)

        fun onHideItem(position: Int, item: SubjectiveQuizData?)
    }
}
