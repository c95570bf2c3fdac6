package com.bytedance.edu.pony.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Swaps its own visibility with a separate empty view depending on how many items the adapter
 * holds. An observer registered on the current adapter re-checks the count on full changes,
 * insertions and removals. setEmptyView and setHasFooter only store state, and setAdapter moves
 * the observer from the old adapter to the new one and checks at once.
 */
class RecyclerEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var mEmptyView: View? = null
    private var mIsHasFooter: Boolean = false

    private val emptyObserver = object : AdapterDataObserver() {
        @SuppressLint("LongLogTag")
        override fun onChanged() {
            showEmptyViewIfNeed()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            showEmptyViewIfNeed()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            showEmptyViewIfNeed()
        }
    }

    private fun showEmptyViewIfNeed() {
        if (adapter == null || mEmptyView == null) {
            return
        }

        // With the footer flag set, a count of 1 means only the footer remains, so it counts as
        // empty; without the flag only 0 does.
        if (mIsHasFooter && adapter?.itemCount == 1 || adapter != null && adapter?.itemCount == 0) {
            mEmptyView?.visibility = View.VISIBLE
            visibility = View.GONE
        } else {
            mEmptyView?.visibility = View.GONE
            visibility = View.VISIBLE
        }
    }

    @SuppressLint("LongLogTag")
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Detaching from the old adapter stops its notifications from toggling visibility after
        // replacement.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        // Evaluates once immediately, so call setEmptyView and setHasFooter before setAdapter.
        emptyObserver.onChanged()
    }

    fun setEmptyView(emptyView: View?) {
        mEmptyView = emptyView
    }

    fun setHasFooter(isHasFooter: Boolean) {
        mIsHasFooter = isHasFooter
    }
}
