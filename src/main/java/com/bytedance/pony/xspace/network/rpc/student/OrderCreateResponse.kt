/*
 * Holds the server's answer to an order creation, parsed from JSON and also passable as a
 * Parcelable. It uses the same scheme as the request: fields are written in a fixed order and read
 * back in that order by CREATOR. Nullable non-string fields get a 0/1 presence flag, while strings
 * rely on Parcel.writeString, which records null itself. StatusInfo is written last without a
 * flag, so it must be non-null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderCreateResponse(
    @SerializedName("order_id")
    val orderId: String?,
    @SerializedName("hit_order_id")
    val hitOrderId: String?,
    @SerializedName("is_k12_goods")
    val isK12Goods: Boolean?,
    @SerializedName("cash_desk_params_map")
    val cashDeskParamsMap: Map<String, String>?,
    @SerializedName("cash_desk_params_url")
    val cashDeskParamsUrl: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
): Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // These strings need no presence flag because writeString and readString carry null
            // through unchanged.
            dest.writeString(orderId)
            dest.writeString(hitOrderId)
            if (isK12Goods == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The Boolean takes two ints after null handling. Null is written as 0, false as 1
                // then 0, and true as 1 then 1.
                dest.writeInt(if (isK12Goods) 1 else 0)
            }
            if (cashDeskParamsMap == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The map is written as its size followed by key and value pairs in iteration
                // order. For example, one entry writes 1, 1, key, value.
                dest.writeInt(cashDeskParamsMap.size)
                cashDeskParamsMap.forEach {
                    dest.writeString(it.key)
                    dest.writeString(it.value)
                }
            }
            dest.writeString(cashDeskParamsUrl)
            statusInfo.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderCreateResponse> =
                object : Parcelable.Creator<OrderCreateResponse> {
                    override fun createFromParcel(source: Parcel): OrderCreateResponse =
                        OrderCreateResponse(
                            source.readString(),
                            source.readString(),
                            if (source.readInt() == 0) null else source.readInt() != 0,
                            if (source.readInt() == 0) null else mutableMapOf<String, String>().apply {
                                var size = source.readInt()
                                while (size != 0) {
                                    // Each pair is read key first, then value, matching the write
                                    // loop. mutableMapOf keeps the order in which entries are
                                    // inserted.
                                    put(source.readString()!!, source.readString()!!)
                                    size--
                                }
                            },
                            source.readString(),
                            StatusInfo.CREATOR.createFromParcel(source)
                        )

                    override fun newArray(size: Int): Array<OrderCreateResponse?> = arrayOfNulls(size)
                }
        }
    }
