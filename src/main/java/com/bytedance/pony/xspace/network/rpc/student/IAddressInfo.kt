/*
 * Holds a delivery address: contact details, each part of the address, a default marker and an
 * address id. Every field is nullable, so missing JSON fields stay null. writeToParcel writes the
 * eight strings in field order, then the Boolean and Long behind presence flags, and
 * createFromParcel reads them back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IAddressInfo(
    @SerializedName("contact_name")
    val contactName: String?,
    @SerializedName("contact_phone")
    val contactPhone: String?,
    @SerializedName("country")
    val country: String?,//国
    @SerializedName("province")
    val province: String?,//省
    @SerializedName("city")
    val city: String?,//市
    @SerializedName("district")
    val district: String?,//区
    @SerializedName("town")
    val town: String?,//街道
    @SerializedName("detail")
    val detail: String?,//详细地址
    @SerializedName("is_default")
    val isDefault: Boolean?,//是否默认地址
    @SerializedName("address_id")
    val addressId: Long?,//地址ID
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(contactName)
            writeString(contactPhone)
            writeString(country)
            writeString(province)
            writeString(city)
            writeString(district)
            writeString(town)
            writeString(detail)
            // Stored as two ints. Null writes 0; false writes 1 then 0; true writes 1 then 1.
            if (isDefault == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isDefault) 1 else 0)
            }
            // Flag 1 is followed by the id as a long; null writes only 0.
            if(addressId  == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(addressId)
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<IAddressInfo> {

        /**
         * Each read takes the next value, so the argument order must match writeToParcel. On read,
         * any nonzero second int means true.
         */
        override fun createFromParcel(parcel: Parcel): IAddressInfo {
            return IAddressInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<IAddressInfo?> {
            return arrayOfNulls(size)
        }
    }
}
