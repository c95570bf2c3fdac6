/*
 * Collects RecyclerView settings through builder-style calls, for initRecyclerView to apply
 * afterwards. Each with* call replaces the stored layout manager, animator, adapter or data set.
 * Item decorations are the exception: they accumulate in call order. Without a layout call, a
 * vertical LinearLayoutManager is used.
 */
package com.bytedance.edu.pony.framework.recyclerview.dsl

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.ItemAnimator
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.edu.pony.framework.recyclerview.multitype.MultiTypeAdapter

class RecyclerViewConfiguration(private val context: Context) {

    internal var layoutManager: LayoutManager = LinearLayoutManager(context)

    internal var itemDecorations: ArrayList<ItemDecoration> = arrayListOf()

    internal var itemAnimator: ItemAnimator? = null

    internal var adapter: MultiTypeAdapter?= null

    internal var dataSet: List<Any> = listOf()

    fun withLinearLayout(block: LinearLayoutManager.() -> Unit = {}) {
        layoutManager = LinearLayoutManager(context).apply(block)
    }

    fun withGridLayout(
        spanCount : Int = 1,
        block: GridLayoutManager.() -> Unit = {}
    ) {
        // The block runs after construction, so it can adjust the span size lookup or other
        // settings; spanCount defaults to one.
        layoutManager = GridLayoutManager(context, spanCount).apply(block)
    }

    fun withStaggeredLayout(
        spanCount : Int = 1,
        block: StaggeredGridLayoutManager.() -> Unit = {}
    ) {
        // Orientation starts as vertical, but the block may still change it afterwards.
        layoutManager =
            StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL).apply(block)
    }

    fun <LAYOUT : LayoutManager> withLayout(layoutManager: LAYOUT) {
        this.layoutManager = layoutManager
    }

    /**
     * The block configures the caller's own instance before it is stored, so no copy is made.
     */
    fun <LAYOUT : LayoutManager> withLayout(layoutManager: LAYOUT, block: LAYOUT.() -> Unit = {}){
        layoutManager.apply(block)
        this.layoutManager = layoutManager
    }

    fun withItemDecoration(itemDecoration: ItemDecoration) {
        itemDecorations.add(itemDecoration)
    }

    fun withItemAnimator(itemAnimator: ItemAnimator) {
        this.itemAnimator = itemAnimator
    }

    /**
     * The block is invoked once, immediately, and its result replaces any earlier adapter.
     */
    fun withAdapter(adapterBlock: () -> MultiTypeAdapter) {
        this.adapter = adapterBlock()
    }

    fun withDataSet(dataSet: List<Any>) {
        this.dataSet = dataSet
    }
}
