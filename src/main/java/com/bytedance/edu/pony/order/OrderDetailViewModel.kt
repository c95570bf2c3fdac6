/*
 * Holds the state of one order's detail screen and exposes it through three LiveData streams: the
 * detail result, the cancel result and a remaining-seconds countdown. init must run first to set
 * the order id. getOrderDetail fetches and stores the detail, and for a pending order it starts a
 * one-second timer that posts the remaining seconds, then posts a Canceled copy of the detail when
 * time runs out. cancelOrder reuses the stored detail, so it relies on a detail having been
 * fetched. The timer is cancelled when the ViewModel is cleared.
 */
package com.bytedance.edu.pony.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.student.OrderCancelRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderDetailResponse

import java.util.Timer

import kotlin.concurrent.timer

class OrderDetailViewModel : ViewModel() {
    /**
     * Carries each fetched detail, any locally made Canceled copy, or a failure that wraps the
     * server's error message.
     */
    val response: MutableLiveData<Result<OrderDetailResponse>> = MutableLiveData()
    val cancel: MutableLiveData<Result<Boolean>> = MutableLiveData()
    val seconds: MutableLiveData<Long> = MutableLiveData()

    private var timer: Timer? = null
    /**
     * Absolute local epoch second at which the pending order expires.
     */
    private var allSeconds: Long = 0
    private lateinit var orderId: String
    private lateinit var detail: OrderDetailResponse

    override fun onCleared() {
        super.onCleared()
        // The timer runs on its own non-daemon thread, so it must be stopped here or it keeps
        // posting after the screen is gone.
        timer?.cancel()
    }

    fun init(orderId: String) {
        this.orderId = orderId
    }

    fun getOrderDetail() {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.orderDetail(orderId)
                detail = response
                // A refresh stops any running countdown, so two timers never post at once and an
                // order that is no longer pending is not later posted as Canceled.
                timer?.cancel()
                if (response.order?.orderStatus == OrderStatus.Pending) {
                    // Order end time shifted from server clock to local clock, in seconds
                    allSeconds =
                        response.order.orderEndTime - response.currentTimestamp + System.currentTimeMillis() / 1000
                    // With an end time of 1000, server time of 900 and local time of 950,
                    // allSeconds is 1050, which is 100 seconds from now. The timer's first tick
                    // fires at once.
                    timer = timer(name = "", daemon = false, period = 1000, action = {
                        val seconds: Long = allSeconds - System.currentTimeMillis() / 1000
                        if (seconds > 0) {
                            // postValue is used because the tick runs off the main thread.
                            this@OrderDetailViewModel.seconds.postValue(seconds)
                        } else {
                            // Countdown expired: report the order as canceled
                            timer?.cancel()
                            // Reads the detail field rather than the local response, so it copies
                            // the latest fetch.
                            this@OrderDetailViewModel.response.postValue(
                                Result.success(
                                    detail.copy(order = detail.order.copy(orderStatus = OrderStatus.Canceled))
                                )
                            )
                        }
                    })
                }
                // A first tick may post seconds before this detail arrives.
                this@OrderDetailViewModel.response.postValue(Result.success(response))
            }
            withFailureCallback { _: Int, errorMsg: String ->
                this@OrderDetailViewModel.response.postValue(
                    Result.failure(
                        Exception(errorMsg)
                    )
                )
            }
        }
    }

    fun cancelOrder() {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.orderCancel(OrderCancelRequest(orderId))
                // Stops the countdown so it cannot later post its own Canceled copy.
                timer?.cancel()
                this@OrderDetailViewModel.response.postValue(
                    Result.success(
                        detail.copy(order = detail.order.copy(orderStatus = OrderStatus.Canceled))
                    )
                )
                this@OrderDetailViewModel.cancel.postValue(Result.success(true))
            }
            // Only the message is kept; the numeric code is dropped.
            withFailureCallback { _: Int, errorMsg: String ->
                this@OrderDetailViewModel.cancel.postValue(
                    Result.failure(
                        Exception(errorMsg)
                    )
                )
            }
        }
    }
}
