/*
 * Smooth scroller that reveals an inserted item. When scrolling starts, it adds the entity after
 * position, installs FeedsItemAnimator and notifies the insert. One second after it stops, the
 * item animator is removed. The runnable must be a DoOneMoreAnimRunnable, because it is cast to
 * reach the fragment.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

class DoOneMoreScroller(
    context: Context?,
    private val runnable: Runnable,
    private val list: MutableList<BaseItemEntity>,
    private val position: Int,
    private val entity: BaseItemEntity
) :
    LinearSmoothScroller(context) {
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        // Adds 50 dp to the offset, so with SNAP_TO_START the target ends 50 dp below the list's
        // top edge.
        return (super.calculateDyToMakeVisible(view, snapPreference) + UiUtil.dp2px(
            50f
        )).toInt()
    }

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun onStart() {
        super.onStart()
        list.add(position + 1, entity)
        (runnable as DoOneMoreAnimRunnable).fragment.requireView()
            .findViewById<RecyclerView>(R.id.feeds_rv).itemAnimator = FeedsItemAnimator()
        runnable.fragment.feedsRvAdapter.notifyItemInserted(position + 1)
    }

    override fun onStop() {
        super.onStop()
        runnable as DoOneMoreAnimRunnable
        // Clearing the animator is delayed by 1000 ms after the scroll stops; after that, adapter
        // changes run without item animations.
        runnable.fragment.handler.postDelayed({
            runnable.fragment.requireView()
                .findViewById<RecyclerView>(R.id.feeds_rv).itemAnimator = null
        }, 1000)

    }

}
