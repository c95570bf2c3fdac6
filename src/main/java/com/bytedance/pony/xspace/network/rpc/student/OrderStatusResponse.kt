/*
 * Holds an order status reply: a status converted for Gson by EnumIntSerializer, an optional
 * course id and a StatusInfo. In the Parcel each nullable field follows an Int flag, 1 when
 * present and 0 when null, and StatusInfo writes its own data last, so reading must follow that
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class OrderStatusResponse(

    /**
     * order_status
     */
    @SerializedName("order_status")
    @JsonAdapter(EnumIntSerializer::class)
    val orderStatus: OrderStatus?,
    /**
     * course_id
     */
    @SerializedName("course_id")
    val courseId: Long?,
    /**
     * status_info
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo

) : Parcelable {

    /**
     * Status comes back by enum name through valueOf, which throws for a name with no matching
     * constant; flags 0, then 1 followed by 42, give a null status and course id 42.
     */
    constructor(source: Parcel) : this(
        source.readInt().takeIf { it != 0 }
                ?.run { OrderStatus.valueOf(source.readString()!!) },
        source.readInt().takeIf { it != 0 }
                ?.run { source.readLong() },
        StatusInfo.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    /**
     * A null field writes only its 0 flag, so no placeholder value follows it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        orderStatus?.let {
            writeInt(1)
            writeString(orderStatus.name)
        } ?: writeInt(0)
        courseId?.let {
            writeInt(1)
            writeLong(courseId)
        } ?: writeInt(0)
        statusInfo.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderStatusResponse> = object : Parcelable.Creator<OrderStatusResponse> {
            override fun createFromParcel(source: Parcel): OrderStatusResponse = OrderStatusResponse(source)
            override fun newArray(size: Int): Array<OrderStatusResponse?> = arrayOfNulls(size)
        }
    }
}
