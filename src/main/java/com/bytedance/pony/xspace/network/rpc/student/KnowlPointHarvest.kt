/*
 * Describes what one knowledge point gained: its name, its earlier acquired percent, its promotion
 * percent kept as a string, and whether it is new. It is parcelled as string, int, string, int in
 * that fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class KnowlPointHarvest(
    @SerializedName("knowledge_name")
    val knowledgeName: String,
    @SerializedName("old_acquired_percent")
    val oldAcquiredPercent: Int,
    @SerializedName("promotion_percent")
    val promotionPercent: String,
    @SerializedName("is_new_knowl")
    val isNewKnowl: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowlPointHarvest> {
            override fun createFromParcel(parcel: Parcel): KnowlPointHarvest {
                // The !! throws if the parcel holds a null where a string is expected. The writer
                // stores both strings from non-null fields, so this holds as long as the read and
                // write orders match.
                return KnowlPointHarvest(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<KnowlPointHarvest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(knowledgeName)
        parcel.writeInt(oldAcquiredPercent)
        parcel.writeString(promotionPercent)
        // The Boolean is stored as an int, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        parcel.writeInt(if (isNewKnowl) 1 else 0)
    }
}
