/*
 * Callback interface whose only member, onPaySuccess, reports a successful payment.
 */
package com.bytedance.edu.pony.service

interface IOrderListener {
    fun onPaySuccess()
}
