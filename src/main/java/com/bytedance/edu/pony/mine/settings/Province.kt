/*
 * Holds one province name and its list of cities, read from JSON under the province_name and
 * city_list keys and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must stay in step: the name first, then the city count, then each City
 * in order. equals, hashCode and toString are written by hand from the two fields, and each first
 * offers the call to PatchProxy.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Province(
    @SerializedName("province_name")
    var provinceName: String = "",

    @SerializedName("city_list")
    var cityList: List<City> = listOf()
) : Parcelable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val CREATOR: Parcelable.Creator<Province> = Creator()
    }

    class Creator : Parcelable.Creator<Province> {
        override fun createFromParcel(source: Parcel): Province {
            val result = PatchProxy.proxy(arrayOf(source), this, changeQuickRedirect, false, 10662)
            if (result.isSupported) {
                return result.result as Province
            }
            // Fields are read in the order writeToParcel writes them; the count sizes the list,
            // and a count of 0 yields an empty list.
            val provinceName = source.readString()!!
            val size = source.readInt()
            val cityList = ArrayList<City>(size)
            repeat(size) {
                cityList.add(City.CREATOR.createFromParcel(source))
            }
            return Province(provinceName, cityList)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10664)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is Province) return false

        if (provinceName != other.provinceName) return false
        if (cityList != other.cityList) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10663)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        var result = provinceName.hashCode()
        // Equal names and equal lists give equal hashes, which keeps hashCode consistent with
        // equals.
        result = 31 * result + cityList.hashCode()
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10667)
        if (result.isSupported) {
            return result.result as String
        }
        return "Province(provinceName=$provinceName, cityList=$cityList)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(dest, flags), this, changeQuickRedirect, false, 10669).isSupported) {
            return
        }
        dest.run {
            writeString(provinceName)
            writeInt(cityList.size)
            // Cities are written inline with flags 0 and no class name, so the reader must know
            // each entry is a City, as the City.CREATOR read in createFromParcel assumes.
            cityList.forEach {
                it.writeToParcel(this, 0)
            }
        }
    }
}
