/*
 * Holds one knowledge point of a content item; Gson fills it from the JSON keys in
 * @SerializedName, and its three enum fields go through EnumIntSerializer. It can also pass
 * through an Android Parcel: writeToParcel lays the fields out in constructor order and
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. Each nullable field is preceded by an int flag, 1 for present and 0 for null. Enums
 * travel as their constant names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Difficulty
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Frequency
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 内容知识点
 *
 */
data class KnowledgeInfo(
    @SerializedName("exe_proficiency")
    @JsonAdapter(EnumIntSerializer::class)
    val exeProficiency: ExeProficiency?,
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("percentage")
    val percentage: Int?,
    @SerializedName("container_name")
    val containerName: String,
    @SerializedName("difficulty")
    @JsonAdapter(EnumIntSerializer::class)
    val difficulty: Difficulty?,
    @SerializedName("frequency")
    @JsonAdapter(EnumIntSerializer::class)
    val frequency: Frequency?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KnowledgeInfo> = Creator()
    }

    class Creator : Parcelable.Creator<KnowledgeInfo> {
        override fun createFromParcel(parcel: Parcel): KnowledgeInfo {
            // Each flag read decides whether a value follows. For example, a percentage of 40 was
            // written as 1 then 40, while a null percentage was written as a lone 0. valueOf
            // throws if the parcel holds a name the enum lacks, and each !! read throws if that
            // string slot was written as null.
            return KnowledgeInfo(
                exeProficiency = if (parcel.readInt() != 0) ExeProficiency.valueOf(parcel.readString()!!) else null,
                exeProficiencyText = parcel.readString()!!,
                text = parcel.readString()!!,
                percentage = if (parcel.readInt() != 0) parcel.readInt() else null,
                containerName = parcel.readString()!!,
                difficulty = if (parcel.readInt() != 0) Difficulty.valueOf(parcel.readString()!!) else null,
                frequency = if (parcel.readInt() != 0) Frequency.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<KnowledgeInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (exeProficiency != null) {
            parcel.writeInt(1)
            parcel.writeString(exeProficiency.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(exeProficiencyText)
        parcel.writeString(text)
        // Int? needs its own presence flag because a bare int slot has no way to mark null.
        if (percentage != null) {
            parcel.writeInt(1)
            parcel.writeInt(percentage)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(containerName)
        if (difficulty != null) {
            parcel.writeInt(1)
            parcel.writeString(difficulty.name)
        } else {
            parcel.writeInt(0)
        }
        if (frequency != null) {
            parcel.writeInt(1)
            parcel.writeString(frequency.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
