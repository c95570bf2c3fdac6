/*
 * A single named district, filled by Gson from district_name, and the element type of the list
 * that City parcels. Its whole parcel form is one string, so City can write districts inline and
 * read them back with District.CREATOR without any length or type markers. Each method defers to
 * PatchProxy first and uses its result when isSupported.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class District(
    @SerializedName("district_name")
    var districtName: String = ""
): Parcelable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<District> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10599)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is District) return false

        if (districtName != other.districtName) return false

        return true
    }

    /**
     * Equal names give equal hashes, matching equals; the default empty name hashes to 0.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10598)
        if (result.isSupported) {
            return result.result as Int
        }
        return districtName.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10603)
        if (result.isSupported) {
            return result.result as String
        }
        return "District(districtName=$districtName)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(parcel, flags), this, changeQuickRedirect, false, 10604).isSupported) return

        // This writes exactly one string, and City and createFromParcel rely on that to stay
        // aligned when districts are packed one after another.
        parcel.writeString(districtName)
    }

    class Creator : Parcelable.Creator<District> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): District {
            val result = PatchProxy.proxy(arrayOf<Any>(parcel), this, changeQuickRedirect, false, 10597)
            if (result.isSupported) {
                return result.result as District
            }
            // A null string in the parcel makes the !! assertion throw.
            return District(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<District?> {
            return arrayOfNulls(size)
        }
    }
}
