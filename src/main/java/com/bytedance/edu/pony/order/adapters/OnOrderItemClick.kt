/*
 * Callbacks for order taps: the pay button by order id, or the whole item.
 */
package com.bytedance.edu.pony.order.adapters

import com.bytedance.pony.xspace.network.rpc.student.BaseOrder

interface OnOrderItemClick {
    fun onClickPayButton(orderId:String)
    fun onClickItem(index:Int, entity: BaseOrder)
}
