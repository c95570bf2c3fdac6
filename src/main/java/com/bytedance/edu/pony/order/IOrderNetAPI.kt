/*
 * Declares the trade calls for coupons, order listing and detail, checkout, creation, payment,
 * payment status and cancellation. Each method returns its parsed body directly and takes an
 * ExtraInfo request context that defaults to a new PonyRequestContext. The shared api instance
 * resolves every relative path under the trade base URL.
 */
package com.bytedance.edu.pony.order

import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.order.beans.CancelOrderRequest
import com.bytedance.edu.pony.order.beans.CouponListModel
import com.bytedance.edu.pony.order.beans.CreateOrderRequest
import com.bytedance.edu.pony.order.beans.CreateOrderResponse
import com.bytedance.edu.pony.order.beans.OrderCheckoutRequest
import com.bytedance.edu.pony.order.beans.OrderCheckoutResponse
import com.bytedance.edu.pony.order.beans.OrderDetailResponse
import com.bytedance.edu.pony.order.beans.OrderListResponse
import com.bytedance.edu.pony.order.beans.PayOrderStatusResponse
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.google.gson.JsonObject

interface IOrderNetAPI {

	@GET("coupon/list")
	fun fetchCouponList(
		@ExtraInfo extraInfo:Any = PonyRequestContext()
	): CouponListModel


	/**
	 * Pages with limit as page size and offset as items skipped, so limit 20 with offset 40 asks
	 * for the third page.
	 */
	@GET("order/list")
	fun fetchOrderList(
		@Query("limit") limit: Int,
		@Query("offset") offset: Int,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): OrderListResponse

	@GET("order/detail")
	fun getOrderDetail(
		@Query("order_id") orderId: String,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): OrderDetailResponse

	@POST("order/checkout")
	fun checkoutOrder(
		@Body body: OrderCheckoutRequest,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): OrderCheckoutResponse

	/**
	 * The only call whose default context sets needAntiToken, so a caller passing its own
	 * extraInfo must set it there too.
	 */
	@POST("order/create")
	fun createOrder(
		@Body body: CreateOrderRequest,
		@ExtraInfo extraInfo: Any = PonyRequestContext(
			needAntiToken = true
		)
	): CreateOrderResponse

	/**
	 * type is sent as 1 unless given, and the response comes back as a raw JsonObject for the
	 * caller to read.
	 */
	@GET("order/payment")
	fun payOrder(
		@Query("order_id") orderId: String,
		@Query("type") type: Int = 1,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): JsonObject

	@GET("order/status")
	fun payOrderStatus(
		@Query("order_id") orderId: String,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): PayOrderStatusResponse

	@POST("order/cancel")
	fun cancelOrder(
		@Body body: CancelOrderRequest,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): JsonObject

	companion object {
		/**
		 * Created once on first access, so the base URL is read only at that moment.
		 */
		val api: IOrderNetAPI by lazy {
			PonyRetrofitUtil.createService(
				EnvProvider.env.baseUrl() + "pony/v1/trade/",
				IOrderNetAPI::class.java
			)
		}
	}
}
