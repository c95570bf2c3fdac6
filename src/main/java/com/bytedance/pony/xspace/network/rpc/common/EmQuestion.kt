package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * questionType goes through its field adapter and may be null; snapshotId is a string, unlike
 * questionId.
 */
@Parcelize
data class EmQuestion (

    @SerializedName(
        "question_id")
    val questionId: Long,

    @SerializedName(
        "snapshot_id")
    val snapshotId: String,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName(
        "question_type")
    val questionType: LQuestionType?

) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val EmQuestion.Companion.CREATOR: Parcelable.Creator<EmQuestion>
    get() = parcelableCreator()
