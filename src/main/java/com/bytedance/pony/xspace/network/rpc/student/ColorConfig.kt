/*
 * Carries a lesson kind with its background and font colors, filled from JSON through Gson field
 * names and passed between Android components as a Parcelable. The Parcel constructor must read
 * the fields in the same order that writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ColorConfig(
  @SerializedName("lesson_kind")
  @JsonAdapter(EnumIntSerializer::class)
  val lessonKind: LessonKind?,
  @SerializedName("background_color")
  val backgroundColor: String,
  @SerializedName("font_color")
  val fontColor: String
) : Parcelable {
  /**
   * A 0 flag gives a null lessonKind. Otherwise the next string goes through valueOf, which throws
   * if the name matches no LessonKind constant.
   */
  constructor(parcel: Parcel) : this(
    parcel.run { if (readInt() != 0) LessonKind.valueOf(readString()!!) else null },
    parcel.readString()!!,
    parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      if (lessonKind != null) {
        writeInt(1)
        writeString(lessonKind.name)
      } else {
        writeInt(0)
      }
      writeString(backgroundColor)
      writeString(fontColor)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ColorConfig> {
    override fun createFromParcel(parcel: Parcel): ColorConfig {
      return ColorConfig(parcel)
    }

    override fun newArray(size: Int): Array<ColorConfig?> {
      return arrayOfNulls(size)
    }
  }

}
