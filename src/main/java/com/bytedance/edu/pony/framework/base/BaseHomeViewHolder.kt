/*
 * Row holder whose onBind receives the adapter position and item; by default it does nothing.
 */
package com.bytedance.edu.pony.framework.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseHomeViewHolder<T: BaseHomeItemEntity>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun onBind(position: Int, item: T){
    }
}
