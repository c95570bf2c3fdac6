/*
 * Carries a reply saying whether pre-apply holds and its channel id, both typed nullable, plus the
 * status record, with fields mapped from JSON by serialized name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPreApplyStatusResponse(
    @SerializedName("is_pre_apply")
    val isPreApply: Boolean?,
    @SerializedName("channel_id")
    val channelId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
