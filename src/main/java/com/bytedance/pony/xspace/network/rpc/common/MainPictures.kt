package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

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
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val MainPictures.Companion.CREATOR: Parcelable.Creator<MainPictures>
    get() = parcelableCreator()
