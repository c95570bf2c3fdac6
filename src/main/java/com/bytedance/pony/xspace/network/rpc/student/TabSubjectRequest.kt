package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 学生端tab科目请求
 */
@Keep
@Parcelize
data class TabSubjectRequest(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?
) : Parcelable
