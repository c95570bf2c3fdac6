/*
 * Carries a question's id, two optional question types, name, image strings, a count field and a
 * snapshot id, mapped from JSON by Gson annotations, with both types going through
 * EnumIntSerializer. writeToParcel writes the seven fields in declaration order, and
 * createFromParcel reads them back in the same order. Each nullable type is preceded by an int
 * flag, so each type field takes either one or two slots in the parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionMeta(
    @SerializedName("ques_id")
    val quesId: String,
    @JsonAdapter(
            EnumIntSerializer::class
    )
    @SerializedName("ques_type")
    val quesType: QuestionType?,
    @JsonAdapter(
            EnumIntSerializer::class
    )
    @SerializedName("ques_teach_type")
    val quesTeachType: QuestionType?,
    @SerializedName("ques_name")
    val quesName: String,
    @SerializedName("images")
    val images: List<String>,
    @SerializedName("su_ques_num")
    val suQuesNum: Int,
    @SerializedName("snapshot_id")
    val snapshotId: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionMeta> = object : Parcelable.Creator<QuestionMeta> {
            override fun createFromParcel(parcel: Parcel): QuestionMeta {
                return QuestionMeta(
                    quesId = parcel.readString()!!,
                    quesType = if (parcel.readInt() != 0) { QuestionType.valueOf(parcel.readString()!!) } else { null },
                    quesTeachType = if (parcel.readInt() != 0) { QuestionType.valueOf(parcel.readString()!!) } else { null },
                    quesName = parcel.readString()!!,
                    images = parcel.createStringArrayList()!!,
                    suQuesNum = parcel.readInt(),
                    snapshotId = parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<out QuestionMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quesId)
        if (quesType != null) {
            parcel.writeInt(1)
            parcel.writeString(quesType.name)
        } else {
            parcel.writeInt(0)
        }
        if (quesTeachType != null) {
            parcel.writeInt(1)
            parcel.writeString(quesTeachType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(quesName)
        parcel.writeStringList(images)
        parcel.writeInt(suQuesNum)
        parcel.writeString(snapshotId)
    }
}
