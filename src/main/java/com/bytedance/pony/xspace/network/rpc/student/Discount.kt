/*
 * Describes one discount: a display name, an optional kind and an integer amount. Gson maps it
 * from JSON, and it is parceled field by field in a fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Discount(
     @SerializedName("name") val name: String,
     @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("type") val type: DiscountType?,
     @SerializedName("discount") val discount: Int
) : Parcelable {
    /**
     * The !! assumes name was written non-null. type follows a 1/0 flag, and its string must match
     * a DiscountType constant name.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt().let { if (it != 0) DiscountType.valueOf(parcel.readString()!!) else null },
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (type != null) 1 else 0)
        if (type != null) {
            parcel.writeString(type.name)
        }
        // discount is written after the optional type, so a reader must consume the type flag, and
        // the name if present, before it reaches the amount.
        parcel.writeInt(discount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            return Discount(parcel)
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }
}
