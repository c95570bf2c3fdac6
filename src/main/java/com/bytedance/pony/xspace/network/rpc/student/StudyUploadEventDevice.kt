package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

@Parcelize
data class StudyUploadEventDevice(
    @SerializedName("device_id") val deviceId: Long,
    @SerializedName("device_platform") val devicePlatform: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("resolution") val resolution: String,
    @SerializedName("version_code") val versionCode: String,
    @SerializedName("update_version_code") val updateVersionCode: Int
) : Parcelable {
  companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyUploadEventDevice.Companion.CREATOR: Parcelable.Creator<StudyUploadEventDevice>
    get() = parcelableCreator()
