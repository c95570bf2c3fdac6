package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * A plain holder whose item view is a [LayoutContainer], so binders reach its child views through
 * the synthetic view properties of their layout.
 */
open class KotlinViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    val context: Context
        get() = containerView.context
}
