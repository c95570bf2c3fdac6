/*
 * Holds one effect as Gson reads it from snake_case JSON keys, and lets Android pass it between
 * components through the Parcelable code that Parcelize generates.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MainEffect(
  @SerializedName("id")
  val id: String,
  @SerializedName("name")
  val name: String,
  @SerializedName("effect_url")
  val effectUrl: String,
  @SerializedName("audio_url")
  val audioUrl: String,
  @SerializedName("show_frames")
  val showFrames: Int,
  @SerializedName("hide_frames")
  val hideFrames: Int,
  @SerializedName("start_time")
  val startTime: Double
) : Parcelable
