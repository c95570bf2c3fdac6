/*
 * Response status code and message, both nullable with defaults; @Parcelize generates the parcel
 * code, so no writeToParcel appears here.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StatusInfo(

    @SerializedName("status_code")
    val statusCode: Int? = 0,

    @SerializedName("status_msg")
    val statusMsg: String? = "",

) : Parcelable {
    companion object
}
