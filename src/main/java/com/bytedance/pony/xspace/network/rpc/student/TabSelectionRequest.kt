package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 学生端tab推荐课程请求
 */
@Keep
@Parcelize
data class TabSelectionRequest(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?
) : Parcelable
