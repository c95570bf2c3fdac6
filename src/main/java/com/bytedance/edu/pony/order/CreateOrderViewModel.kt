/*
 * Drives an order-confirmation screen: init builds the SKU list, checkoutOrder prices it and may
 * start an address lookup, and createOrder submits the order. Results reach the UI through
 * LiveData posted from viewModelApiCall blocks. couponUserId and addressInfo carry state from
 * checkout into the create request, and dedupKey is fixed for the ViewModel's life. init must run
 * before either call, because productList is lateinit.
 */
package com.bytedance.edu.pony.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.OrderOrigin
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo
import com.bytedance.pony.xspace.network.rpc.student.CouponInfo
import com.bytedance.pony.xspace.network.rpc.student.OrderCheckoutRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderCheckoutResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderCreateRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderCreateResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderSku
import java.util.UUID
import kotlin.Result

class CreateOrderViewModel :  ViewModel() {

  lateinit var productList: List<OrderSku>

  //该接口的下单去重参数，使用 uuid 可以保证接口的下单去重状态，同一次进入下单页，只会下单一次
  private val dedupKey = UUID.randomUUID().toString()

  val addressInfo = MutableLiveData<AddressInfo?>()

  var orderDetailResponse: OrderCreateResponse? = null

  val orderIdLiveData = MutableLiveData<Result<String>>()

  //是否需要邮寄
  var needDeliver = false

  val response = MutableLiveData<Result<OrderCheckoutResponse>>()

  //获取优惠券的处理
  var couponList : List<CouponInfo> = emptyList()

  var couponUserId : Long? = null  // 优惠券信息

  val expand = MutableLiveData<Boolean>()  // 配送信息是否展开

  var hitOrderId : String? = null  //订单id

  /**
   * 初始化请求参数
   */
  fun init(body: Array<String>) {
    // Each SKU id gets quantity 1; for example ["a","b"] gives two OrderSku entries, each of
    // quantity 1.
    productList =  body.map { skuId -> OrderSku(skuId, 1) }
  }

  /**
   * 结算
   */
  fun checkoutOrder(isFromPay: Boolean = true) {
    viewModelApiCall {
      withCall {
        // Sends the current couponUserId, so a later checkout is priced with the coupon picked
        // from an earlier result.
        val result = IRpcNetAPI.api.orderCheckout(OrderCheckoutRequest(productList,couponUserId,isFromPay))
        response.postValue(Result.success(result))
        // 优惠券  结果处理
        val coupons = result.coupons
        // A null or empty coupon list keeps the previous couponList and couponUserId.
        if (!coupons.isNullOrEmpty()){
          couponList = coupons
          // Becomes null when no returned coupon is marked selected, so the next checkout sends no
          // coupon.
          couponUserId = coupons.firstOrNull { item -> item.isSelected }?.couponUserId
        }
        if(result.skus != null) {
          // One SKU that needs delivery is enough to start the address lookup.
          result.skus?.firstOrNull { sku -> sku.isNeedDeliver }?.let {
            getAddress()
          }
        }
      }
      withFailureCallback{ _, errorMsg ->
        response.postValue(Result.failure(Exception(errorMsg)))
      }
    }
  }

  private fun getAddress() {
    // Once an address is held, the lookup is skipped, so repeated checkouts don't fetch it again
    // and needDeliver is left unchanged.
    if (addressInfo.value != null) {
      return
    }
    needDeliver = true
    viewModelApiCall {
      withCall {
        val result = IRpcNetAPI.api.addressList()
        // Posts null when no address is marked selected.
        addressInfo.postValue(result.addresses.firstOrNull { it.isSelected })
      }
      withFailureCallback { _, _ ->
        addressInfo.postValue(null)
      }
    }
  }

  fun createOrder() {
    viewModelApiCall {
      withCall {
        // addressInfo.value is read at call time, so an address posted but not yet applied by
        // postValue is not sent.
        val response =
          IRpcNetAPI.api.orderCreate(
            OrderCreateRequest(
              productList,
              dedupKey,
              1L,
              OrderOrigin.App,
              null,
              addressInfo.value,
              couponUserId
            )
          )
        val orderId = response.orderId
        orderDetailResponse = response
        // Status 0 with an order id posts success. -6002 with a hitOrderId stores that id and
        // posts a failure with an empty message, so observers must check hitOrderId to tell this
        // case apart. Any other status posts statusMsg.
        when {
          ((response.statusInfo.statusCode == 0) && !orderId.isNullOrEmpty()) -> {
            orderIdLiveData.postValue(Result.success(orderId))
          }
          (response.statusInfo.statusCode == -6002) && !response.hitOrderId.isNullOrEmpty() -> {
            hitOrderId = response.hitOrderId
            orderIdLiveData.postValue(Result.failure(Exception("")))
          }
          else -> {
            orderIdLiveData.postValue(Result.failure(Exception(response.statusInfo.statusMsg)))
          }
        }
      }
      // Call failures reach the same LiveData as failure statuses, carrying only the error
      // message.
      withFailureCallback { _, errorMsg ->
        orderIdLiveData.postValue(Result.failure(Exception(errorMsg)))
      }
    }
  }
}
