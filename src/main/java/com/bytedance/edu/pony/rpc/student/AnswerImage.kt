/*
 * One answer image as sent over JSON: its key, a URL, and width and height.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 答案图片
 */
data class AnswerImage(
  @SerializedName("image_key")
  val imageKey: String, // 图片key
  @SerializedName("image_url")
  val imageUrl: String, // 图片链接
  @SerializedName("width")
  val width: Int,
  @SerializedName("height")
  val height: Int,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
