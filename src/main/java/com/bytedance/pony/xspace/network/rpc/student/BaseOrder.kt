package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.common.PaymentMethod
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Only order status and pay price are declared nullable, so readers must handle null there. Order
 * status and pay method go through EnumIntSerializer, not Gson's name-based enum mapping.
 */
@Parcelize
data class BaseOrder(
    @SerializedName("order_id") val orderId: String,//订单ID
    @SerializedName("order_status") @JsonAdapter(EnumIntSerializer::class)  val orderStatus: OrderStatus?,//订单状态
    @SerializedName("product_name") val productName: String,//商品名称
    @SerializedName("product_num") val productNum: Int,//商品数量
    @SerializedName("pay_price") val payPrice: Int?,//支付金额
    @SerializedName("total_price") val totalPrice: Int,//商品总价
    @SerializedName("order_create_time") val orderCreateTime: Long,//下单时间
    @SerializedName("order_pay_time") val orderPayTime: Long,//支付时间
    @SerializedName("order_end_time") val orderEndTime: Long,//结束时间
    @SerializedName("pay_method") @JsonAdapter(EnumIntSerializer::class)  val payMethod: PaymentMethod//支付方式
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val BaseOrder.Companion.CREATOR: Parcelable.Creator<BaseOrder>
    get() = parcelableCreator()
