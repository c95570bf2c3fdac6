/*
 * Lists order states from creation through payment, delivery and refund, each tied to an integer
 * value; Gson maps the JSON strings "0" through "10" to constants by their SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class IOrderStatus(override val value: Int) : IntEnum {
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
    @SerializedName("8")
    RefundAuditing(8),
    @SerializedName("9")
    RefundProcessing(9),
    @SerializedName("10")
    Refunded(10),
    ;

}
