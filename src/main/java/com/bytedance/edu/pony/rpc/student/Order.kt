/*
 * Gson model of an order with its nested sub-orders and receiver address. Every field is nullable,
 * so any key missing from the JSON stays null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Status is converted from an int through EnumIntSerializer. Prices and times are plain Ints whose
 * units the code does not fix.
 */
data class Order(
    @SerializedName("order_id") val orderId: Long?,
    @SerializedName("total_price") val totalPrice: Int?,
    @SerializedName("pay_price") val payPrice: Int?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status") val status: IOrderStatus?,
    @SerializedName("product_num") val productNum: Int?,
    @SerializedName("sub_order_list") val subOrderList: List<SubOrder>?,
    @SerializedName("receiver_address") val receiverAddress: ReceiverAddress?,
    @SerializedName("create_time") val createTime: Int?,
    @SerializedName("pay_time") val payTime: Int?,
    @SerializedName("close_time") val closeTime: Int?,
    @SerializedName("expire_in") val expireIn: Int?,
)
