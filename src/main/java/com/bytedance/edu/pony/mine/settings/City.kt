/*
 * A city name with its list of districts, filled by Gson from the city_name and district_list keys
 * and able to travel through a Parcel. writeToParcel writes the name, then the district count,
 * then each district inline. Creator.createFromParcel reads those values back in the same order,
 * so both sides must change together. Every method first passes its arguments to PatchProxy with
 * changeQuickRedirect and a fixed id. When isSupported is true, the method returns the proxy's
 * result instead of running its own body.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("city_name")
    var cityName: String = "",
    @SerializedName("district_list")
    var districtList: List<District> = listOf()
): Parcelable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10584)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is City) return false

        if (cityName != other.cityName) return false
        if (districtList != other.districtList) return false

        return true
    }

    /**
     * This follows the data-class formula. With the default empty name and empty list the hash is
     * 31 * 0 + 1 = 1, because an empty List hashes to 1.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10583)
        if (result.isSupported) {
            return result.result as Int
        }
        var result1 = cityName.hashCode()
        result1 = 31 * result1 + districtList.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10586)
        if (result.isSupported) {
            return result.result as String
        }
        return "City(cityName=$cityName, districtList=$districtList)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<City> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(parcel, flags), this, changeQuickRedirect, false, 10588).isSupported) return

        parcel.writeString(cityName)
        // The count tells the reader how many District records follow. For example, two districts
        // write the name, then 2, then the two district names.
        parcel.writeInt(districtList.size)
        districtList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<City> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): City {
            val result = PatchProxy.proxy(arrayOf<Any>(parcel), this, changeQuickRedirect, false, 10581)
            if (result.isSupported) {
                return result.result as City
            }
            // readString()!! throws if the parcel holds a null string where the city name should
            // be.
            return City(
                parcel.readString()!!,
                mutableListOf<District>().also { ds ->
                    repeat(parcel.readInt()) {
                        ds.add(District.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
