/*
 * Declares payment operations: payOrder suspends and returns the payment response for a nullable
 * order id, and IOrderListener instances can be added and removed.
 */
package com.bytedance.edu.pony.service

import com.bytedance.edu.pony.rpc.student.OrderPaymentResponse
import com.bytedance.news.common.service.manager.IService

/**
 * 支付业务service
 */
interface IOrderService : IService {

    /**
     * 支付订单
     */

    suspend fun payOrder(orderId : String?) : OrderPaymentResponse

    fun addOrderListener(listener : IOrderListener)

    fun removeOrderListener(listener: IOrderListener)
}
