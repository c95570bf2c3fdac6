/*
 * Holds the registered order listeners and the route and parameter names for order pages;
 * notifyOrderListener calls onPaySuccess on each listener in registration order.
 */
package com.bytedance.edu.pony.order

import com.bytedance.pony.module.service.IOrderListener

internal val mOrderListeners = arrayListOf<IOrderListener>()

fun notifyOrderListener() {
    mOrderListeners.forEach {
        it.onPaySuccess()
    }
}

/**
 * order event
 */
const val CODE_CREATE_ADDRESS = 10
const val PARAM_CREATE_ADDRESS = "address"

const val URL_CREATE_ADDRESS = "//my_order_address"
const val URL_ORDER_PAY_SUCCESS = "//order_result"
const val URL_ORDER_DETAIL = "//order_detail"
const val PARAM_ORDER_ID = "order_id"
