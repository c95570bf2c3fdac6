/*
 * Base holder for school-hour list rows; subclasses override bindView to fill the row from a
 * FulfillRecord, and the default does nothing.
 */
package com.bytedance.edu.pony.order.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.pony.xspace.network.rpc.student.FulfillRecord

open class BaseSchoolHourListItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    open fun bindView(itemData: FulfillRecord) {

    }
}
