/*
 * Maps each StudentLevel to a lesson recommendation reason string taken from JSON. The map is
 * parcelled as a count followed by pairs of constant name and value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StudentLevel
import com.google.gson.annotations.SerializedName

data class DiagnosisResultLessonRecommendedReason(

  @SerializedName("lesson_rec_reason")
  val lessonRecReason: Map<StudentLevel, String>,
) : Parcelable {
  /**
   * A LinkedHashMap rebuilds the pairs in the order writeToParcel iterated them.
   */
  constructor(parcel: Parcel) : this(
    LinkedHashMap<StudentLevel, String>().also {
      // The count written first bounds the loop, so zero yields an empty map. StudentLevel.valueOf
      // throws if a stored name matches no constant.
      val size = parcel.readInt()
      repeat(size) { _ ->
        it[StudentLevel.valueOf(parcel.readString()!!)] = parcel.readString()!!
      }
    }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(lessonRecReason.size)
    lessonRecReason.forEach {
      // Keys are written by constant name, so renaming a StudentLevel constant makes parcels that
      // hold the old name unreadable.
      parcel.writeString(it.key.name)
      parcel.writeString(it.value)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DiagnosisResultLessonRecommendedReason> {
    override fun createFromParcel(parcel: Parcel): DiagnosisResultLessonRecommendedReason {
      return DiagnosisResultLessonRecommendedReason(parcel)
    }

    override fun newArray(size: Int): Array<DiagnosisResultLessonRecommendedReason?> {
      return arrayOfNulls(size)
    }
  }
}
