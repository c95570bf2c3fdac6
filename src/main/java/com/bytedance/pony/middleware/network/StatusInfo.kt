/*
 * Status code and message parsed from responses, defaulting to 0 and empty text, and Parcelable so
 * they can travel in Android bundles.
 */
package com.bytedance.pony.middleware.network

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class StatusInfo(
    @SerializedName(value = "status_code")
    val code: Int = 0,

    @SerializedName(value = "status_msg")
    // 状态描述文案
    val message: String = ""
) : Parcelable
