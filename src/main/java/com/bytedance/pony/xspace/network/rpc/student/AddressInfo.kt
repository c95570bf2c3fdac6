/*
 * Holds one address entry read from JSON through Gson's SerializedName keys and passes it between
 * Android components as a Parcelable. writeToParcel writes the ten fields in declaration order and
 * createFromParcel reads them back in that same order, so both must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddressInfo(
    @SerializedName("province_name") val provinceName: String,
    @SerializedName("province_code") val provinceCode: Int,
    @SerializedName("city_name") val cityName: String,
    @SerializedName("city_code") val cityCode: Int,
    @SerializedName("district_name") val districtName: String,
    @SerializedName("district_code") val districtCode: Int,
    @SerializedName("address") val address: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("name") val name: String,
    @SerializedName("is_selected") val isSelected: Boolean,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<AddressInfo> {
        /**
         * Each readString is force-unwrapped, so a null string in the parcel throws a
         * NullPointerException.
         */
        override fun createFromParcel(source: Parcel): AddressInfo = AddressInfo(
            source.readString()!!, source.readInt(), source.readString()!!, source.readInt(), source.readString()!!, source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!, source.readInt() != 0,
        )

        override fun newArray(size: Int): Array<AddressInfo?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(provinceName)
        dest.writeInt(provinceCode)
        dest.writeString(cityName)
        dest.writeInt(cityCode)
        dest.writeString(districtName)
        dest.writeInt(districtCode)
        dest.writeString(address)
        dest.writeString(phone)
        dest.writeString(name)
        // The selection flag is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
