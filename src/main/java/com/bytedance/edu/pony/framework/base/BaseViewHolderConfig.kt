/*
 * Describes one row kind: the item class it serves and how its holder is built. creator inflates
 * layoutId() into the parent without attaching it when the id is not -1, and otherwise wraps
 * contentView(context).
 */
package com.bytedance.edu.pony.framework.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseViewHolderConfig {

    open fun layoutId(): Int{
        return -1
    }

    open fun contentView(context: Context): View{
        return View(context)
    }

    abstract fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseHomeItemEntity>

    abstract fun itemClassType(): Class<out BaseHomeItemEntity>

    fun creator(parent: ViewGroup): BaseHomeViewHolder<out BaseHomeItemEntity> {
        val layout = layoutId()
        val context = parent.context
        return if (layout != -1) {
            viewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
        } else {
            // The default contentView is an empty View, so configs without a layout should
            // override it.
            viewHolder(contentView(context))
        }
    }
}
