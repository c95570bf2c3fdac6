/*
 * Subject with its list of MoreLesson entries, built by Gson from JSON and made Parcelable. The
 * parcel holds a presence int and enum name for subjectId, then the name, then a lesson count
 * followed by each lesson's own parcel data. The read order in the Parcel constructor mirrors
 * writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SubjectMoreLesson(
    @JsonAdapter(value = EnumIntSerializer::class)
    @field:SerializedName("subject_id")
    val subjectId: Subject?,
    @field:SerializedName("subject_name")
    val subjectName: String,
    @field:SerializedName("lessons")
    val lessons: List<MoreLesson>
) : Parcelable {
  /**
   * subjectId comes back through Subject.valueOf, which throws if no constant matches, or as null
   * when the flag is 0. The stored count decides how many lessons are read. For example, a count
   * of 2 reads two MoreLesson objects in a row, and a count of 0 gives an empty list.
   */
  constructor(source: Parcel) : this(
      source.readInt().let { if (it != 0) Subject.valueOf(source.readString()!!) else null },
      source.readString()!!,
      source.readInt().let { size ->
        ArrayList<MoreLesson>(size).apply {
          repeat(size) { add(MoreLesson.CREATOR.createFromParcel(source)) }
        }
      }
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(if (subjectId != null) 1 else 0)
    subjectId?.let { writeString(it.name) }
    writeString(subjectName)
    // The size has to come before the items so the reader knows how many MoreLesson objects
    // follow.
    writeInt(lessons.size)
    lessons.forEach { it.writeToParcel(dest, 0) }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SubjectMoreLesson> =
        object : Parcelable.Creator<SubjectMoreLesson> {
          override fun createFromParcel(source: Parcel): SubjectMoreLesson =
              SubjectMoreLesson(source)

          override fun newArray(size: Int): Array<SubjectMoreLesson?> = arrayOfNulls(size)
        }
  }
}
