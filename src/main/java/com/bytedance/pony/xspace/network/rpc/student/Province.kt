/*
 * Describes a province and its cities for Gson and Parcel transport. The name is written as a
 * string that may be null. The city list is written as a 1/0 presence flag, then a count, then
 * each City record, and the Parcel constructor reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Province (
    //省份名字
    @SerializedName("province_name")
    val provinceName: String? ,
    //城市列表
    @SerializedName("city_list")
    val cityList: MutableList<City>?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // MutableList calls the initializer once per index, so a count of 3 reads three City
            // records in sequence.
            MutableList<City>(parcel.readInt() ,  {City.CREATOR.createFromParcel(parcel)})
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provinceName)
        cityList?.run{
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach{it.writeToParcel(parcel, 0)}
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Province> {
        override fun createFromParcel(parcel: Parcel): Province {
            return Province(parcel)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }

}
