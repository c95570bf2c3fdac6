/*
 * Pairs a knowledge point's name, acquired percent and newness with an optional Frequency. Gson
 * converts the Frequency through EnumIntSerializer, while the parcel form stores the constant's
 * name behind a presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Frequency
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class KnowledgeAcqFrequency(
    @SerializedName("knowledge_name")
    val knowledgeName: String,
    @SerializedName("acquired_percent")
    val acquiredPercent: Int,
    @SerializedName("is_new")
    val isNew: Boolean,
    @SerializedName("frequency")
    @JsonAdapter(EnumIntSerializer::class)
    val frequency: Frequency?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeAcqFrequency> {
            override fun createFromParcel(parcel: Parcel): KnowledgeAcqFrequency {
                // Frequency is rebuilt with valueOf on the stored name, so a name that no longer
                // matches a constant throws IllegalArgumentException. A presence int of 0 skips
                // the string read and yields null.
                return KnowledgeAcqFrequency(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) Frequency.valueOf(parcel.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<KnowledgeAcqFrequency?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(knowledgeName)
        parcel.writeInt(acquiredPercent)
        parcel.writeInt(if (isNew) 1 else 0)
        // Only a set frequency writes 1 followed by its name; null writes a lone 0, which the
        // reader checks before reading any string.
        if (frequency != null) {
            parcel.writeInt(1)
            parcel.writeString(frequency.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
