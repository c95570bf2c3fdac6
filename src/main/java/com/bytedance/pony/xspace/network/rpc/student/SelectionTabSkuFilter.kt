/*
 * Describes a SKU filter for a selection tab, made of an app version string and an experience-only
 * switch. It can be parsed from JSON and passed through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelectionTabSkuFilter(
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("experience_only")
    val experienceOnly: Boolean
) : Parcelable {
    /**
     * The boolean is carried as an int. writeToParcel stores 1 for true and 0 for false, and on
     * reading any non-zero value becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appVersion)
        parcel.writeInt(if (experienceOnly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectionTabSkuFilter> {
        override fun createFromParcel(parcel: Parcel): SelectionTabSkuFilter {
            return SelectionTabSkuFilter(parcel)
        }

        override fun newArray(size: Int): Array<SelectionTabSkuFilter?> {
            return arrayOfNulls(size)
        }
    }
}
