/*
 * Models an order with its prices, status, timestamps, sub-orders and receiver address, which Gson
 * reads from JSON and Android passes between components as a Parcelable. Every field is nullable,
 * so writeToParcel puts an int flag before each one: 0 for null and 1 for present.
 * Creator.createFromParcel reads that flag before deciding whether to read a value. The two
 * methods must keep the same field order. Sub-orders and the address are written by their own
 * writeToParcel and read by their own CREATOR, so their layout lives in those classes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Order(
    // 订单ID
    @SerializedName("order_id") val orderId: Long?,
    // 总价
    @SerializedName("total_price") val totalPrice: Int?,
    // 实付价格
    @SerializedName("pay_price") val payPrice: Int?,
    // 订单状态
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: IOrderStatus?,
    // 课程数量
    @SerializedName("product_num") val productNum: Int?,
    // 子单
    @SerializedName("sub_order_list") val subOrderList: List<SubOrder>?,
    // 收货地址
    @SerializedName("receiver_address") val receiverAddress: ReceiverAddress?,
    // 订单创建时间
    @SerializedName("create_time") val createTime: Int?,
    // 支付时间
    @SerializedName("pay_time") val payTime: Int?,
    // 订单关闭时间
    @SerializedName("close_time") val closeTime: Int?,
    // 订单过期时间
    @SerializedName("expire_in") val expireIn: Int?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orderId)
        }
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalPrice)
        }
        if (payPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payPrice)
        }
        // The status is written by its enum constant name, and IOrderStatus.valueOf on the read
        // side throws if that name is not a constant.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
        if (productNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productNum)
        }
        // The layout is flag, count, then each SubOrder in list order. Two sub-orders write 1, 2,
        // entry, entry. An empty list writes 1, 0 and comes back as an empty list rather than
        // null.
        if (subOrderList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subOrderList.size)
            subOrderList.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        if (receiverAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The address is written inline with no length, so the reader must consume exactly
            // what ReceiverAddress writes before it moves on to createTime.
            receiverAddress.writeToParcel(parcel, 0)
        }
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(createTime)
        }
        if (payTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payTime)
        }
        if (closeTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(closeTime)
        }
        if (expireIn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expireIn)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else IOrderStatus.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else mutableListOf<SubOrder>().apply {
                    // Counts down from the written size and reads one SubOrder per pass, which
                    // leaves the parcel position right after the last entry for the
                    // receiver-address flag.
                    val size = parcel.readInt()
                    var i = size
                    while (i != 0) {
                        add(SubOrder.CREATOR.createFromParcel(parcel))
                        i--
                    }
                },
                if (parcel.readInt() == 0) null else ReceiverAddress.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is the static CREATOR hook the framework looks up. SubOrder.CREATOR and
     * ReceiverAddress.CREATOR are called the same way inside createFromParcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}
