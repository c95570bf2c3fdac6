/*
 * Order service with a suspending payOrder returning a string map, plus paired add and remove
 * calls for listeners.
 */
package com.bytedance.pony.module.service

import com.bytedance.news.common.service.manager.IService

interface IOrderService: IService {

    suspend fun payOrder(orderId: String):Map<String,String>

    fun addOrderListener(listener: IOrderListener)

    fun removeOrderListener(listener: IOrderListener)

}
