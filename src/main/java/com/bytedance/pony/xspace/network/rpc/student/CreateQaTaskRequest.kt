/*
 * Carries the fields for creating a Q&A task. Gson maps each property to its JSON key, and the
 * three enum fields go through EnumIntSerializer. Parcelable lets the request be passed between
 * components. writeToParcel and the Parcel constructor must keep the same layout: each nullable
 * enum is a 0/1 presence int followed by its constant name only when present, then the content
 * list as a count plus entries, then dedupKey.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateQaTaskRequest(
    @SerializedName("question_type") @JsonAdapter(EnumIntSerializer::class) val questionType: QaQuestionType?,
    @SerializedName("subject") @JsonAdapter(EnumIntSerializer::class) val subject: Subject?,
    @SerializedName("question_content") val questionContent: List<QaContentMessageInfo>,
    @SerializedName("source_type") @JsonAdapter(EnumIntSerializer::class) val sourceType: QaSourceType?,
    @SerializedName("dedup_key") val dedupKey: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them, so reordering either side
     * misaligns every later read. valueOf throws if a stored name matches no current constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { QaQuestionType.valueOf(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { Subject.valueOf(parcel.readString()!!) },
        // Size-prefixed list of entries
        ArrayList<QaContentMessageInfo>().apply {
            // An empty list was written as a count of 0, so no entry is read here. Each entry
            // consumes its own fields from the same shared parcel.
            repeat(parcel.readInt()) { add(QaContentMessageInfo.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readInt().takeIf { it != 0 }?.let { QaSourceType.valueOf(parcel.readString()!!) },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is 1 for a value and 0 for null, and the name string follows only in the first
        // case, which is what the constructor's takeIf test depends on.
        parcel.writeInt(questionType?.let { 1 } ?: 0)
        questionType?.let { parcel.writeString(questionType.name) }
        parcel.writeInt(subject?.let { 1 } ?: 0)
        subject?.let { parcel.writeString(subject.name) }
        parcel.writeInt(questionContent.size)
        questionContent.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(sourceType?.let { 1 } ?: 0)
        sourceType?.let { parcel.writeString(sourceType.name) }
        parcel.writeString(dedupKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateQaTaskRequest> {
        override fun createFromParcel(parcel: Parcel): CreateQaTaskRequest {
            return CreateQaTaskRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreateQaTaskRequest?> {
            return arrayOfNulls(size)
        }
    }
}
