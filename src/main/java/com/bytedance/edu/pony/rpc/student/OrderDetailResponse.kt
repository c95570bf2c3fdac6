/*
 * Reply with one order's detail: the order, its skus, an optional address and discounts, a current
 * timestamp and statusInfo, each read from a snake_case JSON key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Only address and discounts are nullable, so callers must null-check those two but can iterate
 * skus directly.
 */
data class OrderDetailResponse(
        /**
         * Required
         * 订单信息
         */
        @SerializedName("order")
        val order: BaseOrder,

        /**
         * Optional
         * 用户地址信息
         */
        @SerializedName("address")
        val address: AddressInfo?,

        /**
         * Required
         * 商品列表
         */
        @SerializedName("skus")
        val skus: List<BaseSku>,

        /**
         * Optional
         * 优惠信息
         */
        @SerializedName("discounts")
        val discounts: List<Discount>?,

        /**
         * Required
         * 当前时间戳
         */
        @SerializedName("current_timestamp")
        val currentTimestamp: Long,

        /**
         * Required
         */
        @SerializedName("status_info")
        val statusInfo: StatusInfo)
