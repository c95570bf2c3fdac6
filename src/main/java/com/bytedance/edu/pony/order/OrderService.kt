/*
 * Provides order operations: payOrder fetches an order's cash desk parameters from the server, and
 * listeners are registered in mOrderListeners.
 */
package com.bytedance.edu.pony.order

import com.bytedance.pony.module.service.IOrderListener
import com.bytedance.pony.module.service.IOrderService
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI

class OrderService: IOrderService {
    override suspend fun payOrder(orderId: String): Map<String, String> {
        return IRpcNetAPI.api.orderPayment(orderId, 1).cashDeskParamsMap
    }

    /**
     * The contains check keeps each listener registered at most once, so adding the same listener
     * twice has no further effect.
     */
    override fun addOrderListener(listener: IOrderListener) {
        if (!mOrderListeners.contains(listener)) {
            mOrderListeners.add(listener)
        }
    }

    override fun removeOrderListener(listener: IOrderListener) {
        if (mOrderListeners.contains(listener)) {
            mOrderListeners.remove(listener)
        }
    }
}
