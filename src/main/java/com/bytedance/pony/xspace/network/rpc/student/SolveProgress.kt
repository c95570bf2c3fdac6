package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * If is_highlight is absent, Gson leaves isHighlight at its default, false.
 */
@Parcelize
data class SolveProgress(

    @SerializedName("progress_desc")
    val progressDesc: String,

    @SerializedName("is_highlight")
    val isHighlight: Boolean
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val SolveProgress.Companion.CREATOR: Parcelable.Creator<SolveProgress>
    get() = parcelableCreator()
