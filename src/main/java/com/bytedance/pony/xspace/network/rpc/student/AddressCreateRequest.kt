/*
 * Builds the request for creating a delivery address: province, city and optional district codes,
 * plus street address, phone and recipient name. Gson writes it to JSON, and it is parcelled field
 * by field.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 创建地址
 */
data class AddressCreateRequest(
        @SerializedName("province_code")
        // 省
        val provinceCode: Int,

        @SerializedName("city_code")
        // 市
        val cityCode: Int,

        @SerializedName("address")
        // 详细地址
        val address: String,

        @SerializedName("phone")
        // 收货电话
        val phone: String,

        @SerializedName("name")
        // 收货人姓名
        val name: String,

        @SerializedName("district_code")
        // 区
        val districtCode: Int? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressCreateRequest> {
            override fun createFromParcel(parcel: Parcel): AddressCreateRequest {
                return AddressCreateRequest(parcel)
            }

            override fun newArray(size: Int): Array<AddressCreateRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Arguments follow the writeToParcel order: two ints, three strings, then a presence flag. The
     * district code is read only when that flag is nonzero.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(provinceCode)
        parcel.writeInt(cityCode)
        parcel.writeString(address)
        parcel.writeString(phone)
        parcel.writeString(name)
        // A 0 or 1 flag comes before the optional district code so the reader knows whether
        // another int follows. For districtCode = 12 the tail is 1, 12; for null it is just 0.
        parcel.writeInt(if (districtCode == null) 0 else 1)
        if (districtCode != null) {
            parcel.writeInt(districtCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
