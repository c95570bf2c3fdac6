/*
 * Carries a diagnosis card's fields, which Gson fills from the snake_case JSON keys, and lets
 * Android pass the card between components as a Parcelable. The secondary constructor reads values
 * in exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class DiagnosisCard(

  @SerializedName("display_pic")
  val displayPic: Image,

  @SerializedName("lesson_num")
  val lessonNum: Int,

  @SerializedName("report_num")
  val reportNum: Int,

  @SerializedName("button_text")
  val buttonText: String,

  @SerializedName("is_clickable")
  val isClickable: Boolean,

  @SerializedName("lesson_group_id")
  val lessonGroupId: Long,

  @SerializedName("data_format_version")
  val dataFormatVersion: String,

  @SerializedName("course_id")
  val courseId: Long,

  @SerializedName("lesson_id")
  val lessonId: Long,
) : Parcelable {
  /**
   * Reads each field in writeToParcel's order. The boolean comes back as an int where nonzero
   * means true, and each `!!` throws if a null string was read.
   */
  constructor(parcel: Parcel) : this(
    Image.CREATOR.createFromParcel(parcel),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readInt() != 0,
    parcel.readLong(),
    parcel.readString()!!,
    parcel.readLong(),
    parcel.readLong()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The Image is written inline with flags 0, so the constructor's Image.CREATOR read finds it
    // first in the parcel.
    displayPic.writeToParcel(parcel, 0)
    parcel.writeInt(lessonNum)
    parcel.writeInt(reportNum)
    parcel.writeString(buttonText)
    parcel.writeInt(if (isClickable) 1 else 0)
    parcel.writeLong(lessonGroupId)
    parcel.writeString(dataFormatVersion)
    parcel.writeLong(courseId)
    parcel.writeLong(lessonId)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Named CREATOR so the Android framework can find it when unparcelling. newArray returns nulls
   * for the caller to fill.
   */
  companion object CREATOR : Parcelable.Creator<DiagnosisCard> {
    override fun createFromParcel(parcel: Parcel): DiagnosisCard {
      return DiagnosisCard(parcel)
    }

    override fun newArray(size: Int): Array<DiagnosisCard?> {
      return arrayOfNulls(size)
    }
  }
}
