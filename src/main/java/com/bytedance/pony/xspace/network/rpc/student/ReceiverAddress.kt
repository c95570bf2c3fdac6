/*
 * Carries a delivery address with a contact name and phone number, filled by Gson from the
 * annotated JSON keys and passed between Android components as a Parcelable. writeToParcel emits
 * the eight strings in declaration order, and the private constructor reads them back in that same
 * order, so the two lists must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReceiverAddress(
        @SerializedName("country")
        val country: String,// 国家
        @SerializedName("province")
        val province: String, // 省
        @SerializedName("city")
        val city: String, // 市
        @SerializedName("district")
        val district: String, // 区
        @SerializedName("town")
        val town: String, // 乡/街道
        @SerializedName("detail")
        val detail: String, // 详细地址
        @SerializedName("contact_name")
        val contactName: String, // 用户姓名
        @SerializedName("contact_phone")
        val contactPhone: String, // 手机号
) : Parcelable {
    /**
     * Every field is read with !!, so a parcel holding a null string for any of them throws
     * NullPointerException here.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(district)
        parcel.writeString(town)
        parcel.writeString(detail)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReceiverAddress> {
        override fun createFromParcel(source: Parcel): ReceiverAddress {
            return ReceiverAddress(source)
        }

        override fun newArray(size: Int): Array<ReceiverAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiverAddress> = Creator()
    }
}
