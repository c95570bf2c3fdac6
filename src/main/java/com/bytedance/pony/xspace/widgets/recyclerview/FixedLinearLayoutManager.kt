package com.bytedance.pony.xspace.widgets.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger

/**
 * A LinearLayoutManager that survives the IndexOutOfBoundsException RecyclerView throws when the
 * adapter's data changed without a matching notify: the layout pass is dropped and logged instead
 * of crashing, and the next pass lays the list out from the new data.
 */
class FixedLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e("FixedLinearLayoutManager", "onLayoutChildren: $e")
        }
    }
}
