/*
 * Carries a section's id, name and optional knowledge status between Gson-parsed JSON and Android
 * parcels; writeToParcel and CREATOR must keep the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName(value = "section_id")
    val sectionId: Long,
    @SerializedName(value = "section_name")
    val sectionName: String,
    @SerializedName(value = "knowledge_status")
    @JsonAdapter(EnumIntSerializer::class)
    val knowledgeStatus: RecommendStatus?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Section> {
        /**
         * Reads fields in write order; a flag of 0 means a null status, otherwise the constant
         * name follows and valueOf throws if it matches no RecommendStatus constant.
         */
        override fun createFromParcel(parcel: Parcel): Section = Section(
            parcel.readLong(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) RecommendStatus.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int): Array<Section?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(sectionId)
            writeString(sectionName)
            // The status is written as a 1/0 presence flag plus the enum name, so a null status
            // writes only 0.
            if (knowledgeStatus != null) {
                writeInt(1)
                writeString(knowledgeStatus.name)
            } else {
                writeInt(0)
            }
        }
    }
}
