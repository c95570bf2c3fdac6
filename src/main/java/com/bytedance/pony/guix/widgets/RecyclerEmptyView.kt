/*
 * Swaps visibility between itself and an external empty view based on the adapter's item count;
 * when a footer is declared, a single item counts as empty. setAdapter moves the observer from the
 * old adapter to the new one and evaluates at once. setEmptyView and setHasFooter do not
 * re-evaluate on their own, so they belong before setAdapter.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var mEmptyView: View? = null

    private var mIsHasFooter = false

    /**
     * The empty state refreshes on setAdapter, notifyDataSetChanged and range inserts and removals.
     */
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
        // With no adapter or no empty view, both visibilities stay as they were, including after
        // setAdapter(null).
        if (adapter == null || mEmptyView == null) {
            return
        }

        // Example: setHasFooter(true) with itemCount 1 shows the empty view; itemCount 0 does so
        // with or without a footer.
        if ((mIsHasFooter && adapter != null && adapter!!.itemCount == 1) || (adapter != null && adapter!!.itemCount == 0)) {
            mEmptyView?.visibility = View.VISIBLE
            visibility = View.GONE
        } else {
            mEmptyView?.visibility = View.GONE
            visibility = View.VISIBLE
        }

    }

    fun setEmptyView(emptyView: View?) {
        mEmptyView = emptyView
    }

    fun setHasFooter(isHasFooter: Boolean) {
        mIsHasFooter = isHasFooter
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        emptyObserver.onChanged()
    }
}
