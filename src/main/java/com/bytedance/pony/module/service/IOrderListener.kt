/*
 * Listener that an order service notifies on successful payment.
 */
package com.bytedance.pony.module.service

interface IOrderListener {

    /**
     * 支付成功回调
     */
    fun onPaySuccess()

}
