/*
 * Lists order states from unknown through refunded; each constant keeps its number as value and as
 * its Gson name, so JSON "3" reads as Paid.
 */
package com.bytedance.edu.pony.rpc.student

import androidx.annotation.Keep
import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 订单状态 0 未知 1 待付款 2 支付中 3 已支付 4 已取消 5 订单关闭 6 配送中 7 已签收 8 售后审核中 9 售后处理中 10 已退款
 */
@Keep
@Suppress("UNUSED")
enum class IOrderStatus(override val value: Int) : IntEnum {
    /**
     * Values run from 0 to 10 without gaps, so here value equals ordinal only while this order is
     * kept.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Created(1),

    @SerializedName("2")
    Processing(2),

    @SerializedName("3")
    Paid(3),

    @SerializedName("4")
    Cancelled(4),

    @SerializedName("5")
    Closed(5),

    @SerializedName("6")
    Delivering(6),

    @SerializedName("7")
    Signed(7),

    /**
     * 8 and 9 are the after-sale review and processing stages before Refunded.
     */
    @SerializedName("8")
    RefundAuditing(8),

    @SerializedName("9")
    RefundProcessing(9),

    @SerializedName("10")
    Refunded(10)
}
