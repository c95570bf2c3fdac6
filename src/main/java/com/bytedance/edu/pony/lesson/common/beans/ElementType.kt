/*
 * Lists four element kinds, each read and written by Gson as its lowercase @SerializedName string;
 * with Gson's enum adapter, any other string reads as null.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ElementType {
  @SerializedName("video")
  Video,

  @SerializedName("component")
  Component,

  @SerializedName("effect")
  Effect,

  @SerializedName("picture")
  Picture
}
