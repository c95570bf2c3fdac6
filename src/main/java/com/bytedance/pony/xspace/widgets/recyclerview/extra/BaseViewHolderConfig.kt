/*
 * Describes one row kind: the item class it handles and how its holder is built. creator inflates
 * the layout from layoutId when it is not -1, otherwise uses the view from contentView, then
 * passes that view to viewHolder.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.extra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseViewHolderConfig {
    abstract fun itemClassType(): Class<out BaseItemEntity>

    open fun layoutId(): Int {
        return -1
    }

    open fun contentView(context: Context): View {
        return View(context)
    }

    abstract fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity>


    fun creator(parent: ViewGroup): BaseHomeViewHolder<out BaseItemEntity> {
        val layoutId = layoutId()
        if (layoutId != -1) {
            val inflate = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return viewHolder(inflate)
        }

        return viewHolder(contentView(parent.context))
    }
}
