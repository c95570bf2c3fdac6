/*
 * Holds the options of a slice jump, read from the JSON key "options" and passed between Android
 * components as a Parcel. writeToParcel writes the count and then hands each option to
 * SliceOption.writeToParcel, and CREATOR reads the same layout back, so the two sides must change
 * together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SliceJumpInfo(

    @SerializedName(value = "options")
    val options: List<SliceOption>,

    ) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No null marker comes before the count, so options must be non-null; two options write
        // the int 2 followed by each option's own fields.
        parcel.writeInt(options.size)
        for (p in options) {
            p.writeToParcel(parcel, 0)
        }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceJumpInfo> {
            override fun createFromParcel(`in`: Parcel): SliceJumpInfo {
                // Count followed by the options, written without per-item null markers
                val size = `in`.readInt()
                val options = ArrayList<SliceOption>(size)
                repeat(size) {
                    options.add(SliceOption.CREATOR.createFromParcel(`in`))
                }
                return SliceJumpInfo(
                    options = options,
                )
            }

            override fun newArray(size: Int): Array<SliceJumpInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
