/*
 * Carries a default option key read from JSON and writes it to a Parcel as a single string, which
 * createFromParcel reads back.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BranchDataV2(
    @SerializedName("default_option_key")
    val defaultOptionKey: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BranchDataV2> {
            // This expects a non-null string, so a null string in the Parcel makes the !! throw.
            override fun createFromParcel(parcel: Parcel) = BranchDataV2(
               parcel.readString()!!
            )

            override fun newArray(size: Int): Array<BranchDataV2?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultOptionKey)
    }

    override fun describeContents(): Int = 0
}
