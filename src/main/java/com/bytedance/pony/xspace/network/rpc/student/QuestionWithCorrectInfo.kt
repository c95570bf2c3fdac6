/*
 * Holds one question tree with the user's results, its metadata, optional correction data, a
 * proficiency text, a container name and an optional proficiency level, read from JSON by Gson and
 * passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order, so the two must always
 * change together. Nullable nested objects and the enum are preceded by a 1/0 presence flag, while
 * nullable strings are written directly.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 带纠错信息的题目
 */
data class QuestionWithCorrectInfo(
    @SerializedName("ques_tree")
    val quesTree: QuestionWithUserResultNode,
    @SerializedName("ques_meta")
    val quesMeta: QuestionMeta,
    @SerializedName("correct_data")
    val correctData: CorrectData?,
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String?,
    @SerializedName("question_container_name")
    val questionContainerName: String?,
    @SerializedName("exe_proficiency")
    @JsonAdapter(EnumIntSerializer::class)
    val exeProficiency :ExeProficiency?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        quesTree.writeToParcel(parcel, 0)
        quesMeta.writeToParcel(parcel, 0)
        // The 1/0 flag tells the reader whether a CorrectData record follows, since a nested
        // object cannot be written as null.
        if (correctData != null) {
            parcel.writeInt(1)
            correctData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Parcel.writeString accepts null, so these two nullable strings need no presence flag.
        parcel.writeString(exeProficiencyText)
        parcel.writeString(questionContainerName)
        if(exeProficiency!=null){
            parcel.writeInt(1)
            // The enum is stored by its constant name and restored with enumValueOf, so renaming a
            // constant breaks reading of parcels written with the old name.
            parcel.writeString(exeProficiency.name)

        }else{
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<QuestionWithCorrectInfo> {
        override fun createFromParcel(parcel: Parcel): QuestionWithCorrectInfo {
            // The reads must mirror the write order exactly: tree, meta, flag and correction data,
            // two strings, then flag and enum name.
            val quesTree = QuestionWithUserResultNode.CREATOR.createFromParcel(parcel)
            val quesMeta = QuestionMeta.CREATOR.createFromParcel(parcel)
            val correctData = if (parcel.readInt() != 0) {
                CorrectData.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val exeProficiencyText = parcel.readString()
            val questionContainerName = parcel.readString()
            val exeProficiency = if (parcel.readInt() != 0) {
                // The !! holds for parcels from writeToParcel, which always writes a name after a
                // flag of 1, and an unknown name makes enumValueOf throw IllegalArgumentException.
                enumValueOf<ExeProficiency>(parcel.readString()!!)
            } else {
                null
            }

            return QuestionWithCorrectInfo(
                quesTree = quesTree,
                quesMeta = quesMeta,
                correctData = correctData,
                exeProficiencyText = exeProficiencyText,
                questionContainerName = questionContainerName,
                exeProficiency = exeProficiency
            )
        }

        override fun newArray(size: Int): Array<QuestionWithCorrectInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionWithCorrectInfo> = Creator()
    }
}
