/*
 * Holds two strings and optional Frequency and Difficulty values, filled from JSON by Gson and
 * passed between Android components as a Parcelable. A Parcel has no field names and is read back
 * purely by position, so writeToParcel and Creator.createFromParcel must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Difficulty
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Frequency
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class EnterExpContainerScene(
    @SerializedName("intro")
    val intro: String,

    @SerializedName("content")
    val content: String,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("frequency")
    val frequency: Frequency?,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("difficulty")
    val difficulty: Difficulty?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intro)
        parcel.writeString(content)
        // Each nullable enum is written as a 1/0 presence flag, followed by the constant's name
        // only when it is present, so a null frequency writes just 0.
        if (frequency != null) {
            parcel.writeInt(1)
            parcel.writeString(frequency.name)
        } else {
            parcel.writeInt(0)
        }
        if (difficulty != null) {
            parcel.writeInt(1)
            parcel.writeString(difficulty.name)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<EnterExpContainerScene> {
        /**
         * Reads the fields back in write order. valueOf needs an exact constant name, so a flag of
         * 1 followed by an unknown name throws.
         */
        override fun createFromParcel(parcel: Parcel) = EnterExpContainerScene(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) Frequency.valueOf(parcel.readString()!!) else null,
            if (parcel.readInt() != 0) Difficulty.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int) = arrayOfNulls<EnterExpContainerScene>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EnterExpContainerScene> = Creator()
    }
}
