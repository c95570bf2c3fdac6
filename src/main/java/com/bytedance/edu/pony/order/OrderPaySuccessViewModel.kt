/*
 * Keeps an order id and requests that order's status over RPC, storing the returned courseId for
 * the activity.
 */
package com.bytedance.edu.pony.order

import androidx.lifecycle.ViewModel
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI

class OrderPaySuccessViewModel : ViewModel() {
    /**
     * Must be set by init before payOrderSuccess runs, or reading it throws.
     */
    private lateinit var orderId: String
    var courseId: Long? = null

    fun init(orderId: String) {
        this.orderId = orderId
    }

    fun payOrderSuccess() {
        viewModelApiCall {
            withCall {
                courseId = IRpcNetAPI.api.orderStatus(orderId).courseId
            }
        }
    }
}
