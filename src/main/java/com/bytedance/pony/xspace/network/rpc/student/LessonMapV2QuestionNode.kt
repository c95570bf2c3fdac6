/*
 * Holds one question node of a lesson map, filled by Gson from its serialized names with the two
 * enum fields converted through EnumIntSerializer, and passed between Android components as a
 * Parcelable. writeToParcel and the private parcel constructor mirror each other field by field,
 * so both must change together and in the same order. Nullable fields that Parcel cannot mark null
 * itself get a leading 1 or 0 flag int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2QuestionNode(
    @SerializedName("component_id") val componentId: String?,
    @SerializedName("question_node_type")
    @JsonAdapter(value = EnumIntSerializer::class)
    val questionNodeType: QuestionType?,
    @SerializedName("actual_choice") val actualChoice: String?,
    @SerializedName("result")
    @JsonAdapter(value = EnumIntSerializer::class)
    val result: ComponentResult?,
    @SerializedName("possible_choices") val possibleChoices: List<LessonMapV2QuestionChoice>?,
    @SerializedName("destination_path_node_id") val destinationPathNodeId: Long?,
    @SerializedName("options") val options: List<String>?,
    @SerializedName("index") val index: Int?,
    @SerializedName("hide_feedback") val hideFeedback: Boolean?
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them; a flag of 0 yields null with
     * nothing more read. Enums come back by name through valueOf, which throws if the name matches
     * no constant, and the choice list is rebuilt by count, e.g. flag 1, size 2, then two
     * LessonMapV2QuestionChoice records.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { QuestionType.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { ComponentResult.valueOf(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt().let { size -> ArrayList<LessonMapV2QuestionChoice>(size).also { for (i in 0 until size) it.add(
            LessonMapV2QuestionChoice.CREATOR.createFromParcel(parcel)
        ) }  } },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readLong() },
        parcel.createStringArrayList(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(componentId)
        if (questionNodeType != null) {
            parcel.writeInt(1)
            parcel.writeString(questionNodeType.name)
        } else parcel.writeInt(0)
        parcel.writeString(actualChoice)
        if (result != null) {
            parcel.writeInt(1)
            parcel.writeString(result.name)
        } else parcel.writeInt(0)
        if (possibleChoices != null) {
            parcel.writeInt(1)
            parcel.writeInt(possibleChoices.size)
            // Each choice writes itself inline after the size, so the reader must consume exactly
            // that many before the next field.
            for (it in possibleChoices) it.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (destinationPathNodeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(destinationPathNodeId)
        } else parcel.writeInt(0)
        // writeStringList records null on its own, so options needs no flag and pairs with
        // createStringArrayList on read.
        parcel.writeStringList(options)
        if (index != null) {
            parcel.writeInt(1)
            parcel.writeInt(index)
        } else parcel.writeInt(0)
        if (hideFeedback != null) {
            parcel.writeInt(1)
            // The Boolean becomes a second int: flag 1 then 1 for true, flag 1 then 0 for false, a
            // lone 0 for null.
            parcel.writeInt(if (hideFeedback) 1 else 0)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapV2QuestionNode> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2QuestionNode {
            return LessonMapV2QuestionNode(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapV2QuestionNode?> {
            return arrayOfNulls(size)
        }
    }
}
