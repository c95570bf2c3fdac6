package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 学生端tab科目响应
 */
@Keep
@Parcelize
data class TabSubjectResponse(
    @SerializedName("modules")
    val modules: List<SkuModule>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
