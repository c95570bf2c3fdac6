/*
 * Holder that keeps a row's data-binding and uses its root view as the row.
 */
package com.bytedance.em.lib.common.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<B : ViewDataBinding>(internal val b: B) :
    RecyclerView.ViewHolder(b.root)
