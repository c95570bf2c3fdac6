/*
 * Carries a display code, an identity code and an integer weight as a record that Gson maps from
 * JSON and that can also cross a Parcel. writeToParcel and the private Parcel constructor must
 * handle the three fields in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PackageData(
        @SerializedName("display_code")
        val displayCode: String,
        @SerializedName("identity_code")
        val identityCode: String,
        @SerializedName("ai_weight")
        val aiWeight: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackageData> = Creator()
    }

    class Creator : Parcelable.Creator<PackageData> {
        override fun newArray(size: Int): Array<PackageData?> = arrayOfNulls(size)
        override fun createFromParcel(input: Parcel): PackageData = PackageData(input)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeString(displayCode)
        output.writeString(identityCode)
        output.writeInt(aiWeight)
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. If a null string sits in the parcel,
     * the !! throws a NullPointerException.
     */
    private constructor(input: Parcel) : this(
            displayCode =input.readString()!!,
            identityCode=input.readString()!!,
            aiWeight =input.readInt()
    )
}
