/*
 * Collects RecyclerView settings from a DSL block without touching any view; initRecyclerView
 * later reads the internal fields and applies them. Each layout method builds or takes a layout
 * manager, runs the optional block on it, then replaces the current one. The last layout call
 * wins, and the default is a vertical LinearLayoutManager. Decorations accumulate in call order,
 * while the animator, adapter and data set keep only the latest value.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.dsl

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class RecyclerViewConfiguration(private val context: Context) {

    internal var configuredAdapter: MultiTypeAdapter? = null
    internal var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
    internal var itemDecorations = ArrayList<RecyclerView.ItemDecoration>()
    internal var itemAnimator: RecyclerView.ItemAnimator? = null
    /**
     * Passed to the adapter's setItems only when an adapter was configured; otherwise it is
     * dropped.
     */
    internal var dataSet: List<Any> = emptyList()

    /** LinearLayout */
    fun withLinearLayout(block: LinearLayoutManager.() -> Unit = {}) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.block()
        this.layoutManager = layoutManager
    }

    /** GridLayout */
    fun withGridLayout(spanCount: Int = 1, block: GridLayoutManager.() -> Unit = {}) {
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.block()
        this.layoutManager = layoutManager
    }

    /** StaggeredGridLayout */
    fun withStaggeredLayout(spanCount: Int = 1, block: StaggeredGridLayoutManager.() -> Unit = {}) {
        // Orientation starts as vertical, but block runs after construction and may change it.
        val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.block()
        this.layoutManager = layoutManager
    }

    /** custom layout */
    fun <LAYOUT : RecyclerView.LayoutManager> withLayout(layoutManager: LAYOUT) {
        this.layoutManager = layoutManager
    }

    /** custom layout and config */
    fun <LAYOUT : RecyclerView.LayoutManager> withLayout(
        layoutManager: LAYOUT,
        block: LAYOUT.() -> Unit = {}
    ) {
        layoutManager.block()
        this.layoutManager = layoutManager
    }

    fun withItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        itemDecorations.add(itemDecoration)
    }

    fun withItemAnimator(itemAnimator: RecyclerView.ItemAnimator) {
        this.itemAnimator = itemAnimator
    }

    fun withAdapter(adapterBlock: () -> MultiTypeAdapter) {
        // The factory runs at once, so calling withAdapter twice builds two adapters and keeps the
        // second.
        this.configuredAdapter = adapterBlock()
    }

    fun withDataSet(dataSet: List<Any>) {
        this.dataSet = dataSet
    }
}
