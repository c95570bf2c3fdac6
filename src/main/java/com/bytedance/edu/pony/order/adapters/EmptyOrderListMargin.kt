package com.bytedance.edu.pony.order.adapters

import android.view.View

/**
 * @Description: RecyclerView的空白占位
 */
class EmptyOrderListMargin(itemView:View):BaseOrderListItemViewHolder(itemView) {
}
