package com.bytedance.edu.pony.framework.recyclerview.multitype

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * A ViewHolder whose views are reached through kotlinx.android.synthetic ids on containerView.
 */
open class KotlinViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
