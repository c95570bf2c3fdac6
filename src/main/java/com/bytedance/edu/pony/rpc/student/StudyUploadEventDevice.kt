package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StudyUploadEventDevice(
    @SerializedName("device_id") val deviceId: Long,
    @SerializedName("device_platform") val devicePlatform: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("resolution") val resolution: String,
    @SerializedName("version_code") val versionCode: String,
    @SerializedName("update_version_code") val updateVersionCode: Int
) {
  companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
