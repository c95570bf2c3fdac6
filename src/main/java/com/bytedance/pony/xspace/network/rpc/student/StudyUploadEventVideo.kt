package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Both positions are Long, so values beyond the Int range serialize without truncation.
 */
@Parcelize
data class StudyUploadEventVideo(
    @SerializedName("start_pos") val startPos: Long,
    @SerializedName("end_pos") val endPos: Long,
    @SerializedName("speed") val speed: Int,
    @SerializedName("pre_speed") val preSpeed: Int
) : Parcelable {
    companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyUploadEventVideo.Companion.CREATOR: Parcelable.Creator<StudyUploadEventVideo>
    get() = parcelableCreator()
