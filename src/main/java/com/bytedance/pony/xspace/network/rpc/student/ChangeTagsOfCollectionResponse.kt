/*
 * Holds only the StatusInfo returned for a tag change, which Gson reads from "status_info" and
 * Parcelize makes Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChangeTagsOfCollectionResponse(
    /**
     * 响应信息
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
