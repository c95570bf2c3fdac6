/*
 * Generic RecyclerView adapter: subclasses inflate each row's binding and fill it, while the base
 * wraps bindings in holders and feeds them items by position.
 */
package com.bytedance.em.lib.common.adapter

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, B : ViewDataBinding> :
    RecyclerView.Adapter<BaseViewHolder<B>>() {
    /**
     * Rows come from this list; changing it alone does not refresh the view.
     */
    val data: MutableList<T> = ArrayList()
    abstract fun createItemViewBinding(parent: ViewGroup): B
    abstract fun bindData(b: B, data: T)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<B> {
        return BaseViewHolder(createItemViewBinding(parent))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<B>, position: Int) {
        bindData(holder.b, data[position])
    }
}
