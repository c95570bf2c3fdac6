/*
 * Base holder for coupon rows; subclasses override bindView to fill itemView from one
 * CouponListItemModel, and the default does nothing.
 */
package com.bytedance.edu.pony.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.order.beans.CouponListItemModel

open class BaseCouponsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  open fun bindView(itemData: CouponListItemModel) {
  }

}
