/*
 * Builds a configuration from the caller's block, then applies it to the view, giving items to the
 * adapter before attaching it.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.dsl

import androidx.recyclerview.widget.RecyclerView

fun initRecyclerView(recyclerView: RecyclerView, block: RecyclerViewConfiguration.() -> Unit) {
    RecyclerViewConfiguration(recyclerView.context).apply(block).run {
        recyclerView.layoutManager = layoutManager

        // Decorations are added, not replaced, so running this twice on one view stacks them.
        itemDecorations.forEach {
            recyclerView.addItemDecoration(it)
        }
        itemAnimator?.let {
            recyclerView.itemAnimator = it
        }
        configuredAdapter?.run {
            setItems(dataSet)
            recyclerView.adapter = this
        }
    }
}

/**
 * Without JvmName, this extension and the two-argument function would compile to the same static
 * JVM signature and clash.
 */
@JvmName("initThisRecyclerView")
fun RecyclerView.initRecyclerView(block: RecyclerViewConfiguration.() -> Unit) = initRecyclerView(this, block)
