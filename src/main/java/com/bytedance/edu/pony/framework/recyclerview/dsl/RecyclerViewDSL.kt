/*
 * Runs the caller's block on a fresh configuration, then applies the layout, decorations, the
 * optional animator and the adapter to the RecyclerView.
 */
package com.bytedance.edu.pony.framework.recyclerview.dsl

import androidx.recyclerview.widget.RecyclerView

fun initRecyclerView(
    recyclerView: RecyclerView,
    block: RecyclerViewConfiguration.() -> Unit
) {
    val context = recyclerView.context

    val configuration = RecyclerViewConfiguration(context).apply(block)

    recyclerView.layoutManager = configuration.layoutManager
    configuration.itemDecorations.forEach {
        recyclerView.addItemDecoration(it)
    }

    configuration.itemAnimator?.let {
        recyclerView.itemAnimator = it
    }

    val adapter = configuration.adapter
    adapter?.let {
        // Items are assigned before attaching, so the adapter already holds the data set, which
        // defaults to an empty list.
        adapter.items = configuration.dataSet
        recyclerView.adapter = adapter
    }
}
