package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The times are Doubles, so fractional values survive. lessonMaterialId is a Long, while id is a
 * String.
 */
@Parcelize
data class MainPictures(
  @SerializedName("id")
  val id: String,
  @SerializedName("lesson_material_id")
  val lessonMaterialId: Long,
  @SerializedName("name")
  val name: String,
  @SerializedName("url")
  val url: String,
  @SerializedName("start_time")
  val startTime: Double,
  @SerializedName("end_time")
  val endTime: Double
) : Parcelable
