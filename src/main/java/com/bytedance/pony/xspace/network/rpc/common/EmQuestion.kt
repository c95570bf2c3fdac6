package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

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

) : Parcelable
