/*
 * Wraps the single non-null task id used to request Qa task detail; @Parcelize generates its
 * Parcelable code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetQaTaskDetailRequest(
    @SerializedName("task_id")
    val taskId: Long
) : Parcelable
