package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * type is a plain Int, so a missing JSON key parses as 0.
 */
@Parcelize
data class StudyUploadEventQA(
    @SerializedName("type") val type: Int
) : Parcelable {
    companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyUploadEventQA.Companion.CREATOR: Parcelable.Creator<StudyUploadEventQA>
    get() = parcelableCreator()
