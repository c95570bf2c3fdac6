/*
 * Gives item binders a ready onCreateViewHolder: it inflates the subclass's layout without
 * attaching it to parent, wraps the view in a KotlinViewHolder, and calls initWithViewHolder
 * before returning; that hook does nothing unless overridden.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder

abstract class SimpleItemViewBinder<T : Any> : ItemViewBinder<T, KotlinViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KotlinViewHolder {
        val view = inflater.inflate(getLayoutResId(), parent, false)
        val viewHolder = KotlinViewHolder(view)
        initWithViewHolder(viewHolder)
        return viewHolder
    }

    abstract fun getLayoutResId(): Int

    open fun initWithViewHolder(viewHolder: KotlinViewHolder) {}
}
