/*
 * Holds one line item of an order as Gson reads it: each property takes its value from the
 * snake_case JSON key in its SerializedName, and status is converted through EnumIntSerializer
 * instead of Gson's default handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Prices, num and createTime are plain Ints with no unit conversion here, and skuWithSpec nests
 * another Gson-mapped object under the sku_with_spec key.
 */
data class SubOrder(
        @SerializedName("sub_order_id")
        val subOrderId: Long,
        @SerializedName("app_id")
        val appId: Int,
        @SerializedName("order_id")
        val orderId: Long,
        @SerializedName("spu_id")
        val spuId: Long,
        @SerializedName("spu_name")
        val spuName: String,
        @SerializedName("sku_id")
        val skuId: Long,
        @SerializedName("sku_name")
        val skuName: String,
        @SerializedName("origin_price")
        val originPrice: Int,
        @SerializedName("current_price")
        val currentPrice: Int,
        @SerializedName("num")
        val num: Int,
        @SerializedName("status")
        @JsonAdapter(EnumIntSerializer::class)
        val status: IOrderStatus,//状态
        @SerializedName("create_time")
        val createTime: Int,//创建时间
        @SerializedName("sku_with_spec")
        val skuWithSpec: SkuWithSpec
)
