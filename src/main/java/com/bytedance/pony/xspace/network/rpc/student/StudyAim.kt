package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 学习目标
 */
@Parcelize
data class StudyAim(
    /**
     * 学习目标图片
     */
    @SerializedName("aim_pic")
    val aimPic: Image?
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyAim.Companion.CREATOR: Parcelable.Creator<StudyAim>
    get() = parcelableCreator()
