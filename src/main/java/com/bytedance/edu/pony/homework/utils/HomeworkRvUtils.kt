/*
 * Saves the layout manager's state, runs block, then restores that state to keep the scroll
 * position; block runs even when the view is null.
 */
package com.bytedance.edu.pony.homework.utils

import androidx.recyclerview.widget.RecyclerView

fun withSaveScrollState(recyclerView: RecyclerView?, block: () -> Unit) {
    val layoutManagerState = recyclerView?.layoutManager?.onSaveInstanceState()

    block.invoke()

    recyclerView?.layoutManager?.onRestoreInstanceState(layoutManagerState)
}
