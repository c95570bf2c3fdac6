/*
 * Starts payment for an order from a ViewModel's scope. On the IO dispatcher it takes the supplied
 * cash desk parameters, or fetches them from the server when none are given, and hands a copy to
 * PayWrapper.pay along with the caller's callbacks. Any exception thrown while fetching or handing
 * off is delivered to onFailure on the main thread.
 */
package com.bytedance.edu.pony.order

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.pay.PayWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OrderPayment {
    fun pay(
        viewModel: ViewModel,
        context: Activity,
        orderId: String,
        cashDeskParamsMap: Map<String, String>? = null,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // The coroutine is tied to the ViewModel, so clearing the ViewModel cancels a pending
        // fetch.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            try {
                // Without given cash desk params, request them from the server for this order
                val finalCashDeskParamsMap = if (cashDeskParamsMap.isNullOrEmpty()) {
                    IRpcNetAPI.api.orderPayment(orderId, 1).cashDeskParamsMap
                } else {
                    cashDeskParamsMap
                }
                // Copies the String values into the HashMap<String, String> handed to PayWrapper.pay.
                val payParamsMap = HashMap<String, String>()
                for ((key, value) in finalCashDeskParamsMap) {
                    payParamsMap[key] = value
                }
                PayWrapper.pay(context, payParamsMap, onSuccess, onFailure)
            } catch (responseException: EAIResponseException) {
                // Switches to the main dispatcher so that onFailure runs on the UI thread.
                withContext(Dispatchers.Main.immediate) {
                    onFailure(responseException)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main.immediate) {
                    onFailure(e)
                }
            }
        }
    }
}
