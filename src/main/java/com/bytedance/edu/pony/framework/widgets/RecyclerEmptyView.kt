/*
 * Swaps a RecyclerView for a separate empty view when its adapter holds no rows, or only one row
 * when a footer is declared. setAdapter moves a private data observer from the old adapter to the
 * new one and runs a check at once. After that, full changes, insertions and removals rerun
 * showEmptyViewIfNeed, which shows one of the two views and hides the other.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerEmptyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var mEmptyView: View? = null
    private var mIsHasFooter: Boolean = false

    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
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
        // With a footer, a count of 1 means only the footer is left, so the list counts as empty.
        if ((mIsHasFooter && adapter?.itemCount == 1) || (adapter?.itemCount == 0)) {
            mEmptyView?.visibility = View.VISIBLE
            visibility = View.GONE
        } else {
            mEmptyView?.visibility = View.GONE
            visibility = View.VISIBLE
        }
    }

    /**
     * This only stores the view; visibility updates at the next adapter notification or setAdapter
     * call.
     */
    fun setEmptyView(emptyView: View?) {
        mEmptyView = emptyView
    }

    fun setHasFooter(isHasFooter: Boolean) {
        mIsHasFooter = isHasFooter
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // The observer is detached from the outgoing adapter before super replaces it, while
        // this.adapter still refers to it.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        emptyObserver.onChanged()
    }
}
