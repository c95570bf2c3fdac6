package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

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
) : Parcelable
