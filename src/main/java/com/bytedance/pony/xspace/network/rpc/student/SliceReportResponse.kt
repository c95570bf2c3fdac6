package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 分片上报响应
 */
@Parcelize
data class SliceReportResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
