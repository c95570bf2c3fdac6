/*
 * Base holder that receives its item through onBind; the default does nothing, so subclasses
 * override it.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.extra

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHomeViewHolder<T : BaseItemEntity>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onBind(position: Int, item: T) {

    }
}
