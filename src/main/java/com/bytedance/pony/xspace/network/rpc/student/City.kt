/*
 * Describes a city by name with an optional list of districts, mapped by Gson and carried as a
 * Parcel. The list is written as a presence flag, then a count, then each district, and
 * createFromParcel reads it back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class City(
  @SerializedName("city_name")
  val cityName: String?,
  @SerializedName("district_list")
  val districtList: List<District>?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(cityName)
    // Null writes only 0, while an empty list writes 1 then 0, so null and empty stay distinct
    // after reading.
    districtList.let { districts ->
      if (districts != null) {
        parcel.writeInt(1)
        parcel.writeInt(districts.size)
        districts.forEach { it.writeToParcel(parcel, 0) }
      } else
        parcel.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<City> {
      override fun createFromParcel(parcel: Parcel): City {
        return City(
          parcel.readString(),
          if (parcel.readInt() != 0) {
            val size0 = parcel.readInt()
            val list0 = ArrayList<District>(size0)
            for (i0 in 0 until size0)
              list0.add(District.CREATOR.createFromParcel(parcel))
            list0
          } else null
        )
      }
      override fun newArray(size: Int): Array<City?> {
        return arrayOfNulls(size)
      }
    }
  }
}
