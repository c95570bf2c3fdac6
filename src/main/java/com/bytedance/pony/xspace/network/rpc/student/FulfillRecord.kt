/*
 * Describes one fulfillment record and copies it through a Parcel. Gson reads the JSON, and
 * EnumIntSerializer decodes grade and subject from integers. The parcel stores those two enums by
 * constant name instead. writeToParcel and Creator must read and write the fields in the same
 * order. Strings are written plainly because Parcel keeps their nulls, while each nullable long,
 * boolean or enum is preceded by an int presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class FulfillRecord(
  @SerializedName("record_type") val recordType: String?,
  @SerializedName("title") val title: String?,
  @SerializedName("time") val time: Long?,
  @SerializedName("ticket_change") val ticketChange: Long?,
  @SerializedName("is_changed") val isChanged: Boolean?,
  @SerializedName("grade") @JsonAdapter(EnumIntSerializer::class) val grade: Grade?,
  @SerializedName("subject") @JsonAdapter(EnumIntSerializer::class) val subject: Subject?,
  @SerializedName("subject_short_name") val subjectShortName: String?,
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(recordType)
    dest.writeString(title)
    // A null time writes only 0, and a time of 1000 writes 1 followed by 1000.
    fun Long?.writeToParcelInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeLong(this)
      } else {
        dest.writeInt(0)
      }
    }
    time.writeToParcelInside(dest)
    ticketChange.writeToParcelInside(dest)
    // A present Boolean takes two ints: false writes 1, 0 and true writes 1, 1. A null writes only
    // 0.
    fun Boolean?.writeBooleanInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeInt(if (this) 1 else 0)
      } else {
        dest.writeInt(0)
      }
    }
    isChanged.writeBooleanInside(dest)
    // The grade is written as its constant name. The reader turns it back with Grade.valueOf,
    // which throws if the name is not a constant on the reading side.
    fun Grade?.writeGradeInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeString(name)
      } else {
        dest.writeInt(0)
      }
    }
    grade.writeGradeInside(dest)
    fun Subject?.writeSubjectInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeString(name)
      } else {
        dest.writeInt(0)
      }
    }
    subject.writeSubjectInside(dest)
    dest.writeString(subjectShortName)
  }

  class Creator : Parcelable.Creator<FulfillRecord> {
    // each nullable value is preceded by a presence flag
    override fun createFromParcel(source: Parcel) = FulfillRecord(
      source.readString(),
      source.readString(),
      if (source.readInt() != 0) source.readLong() else null,
      if (source.readInt() != 0) source.readLong() else null,
      if (source.readInt() != 0) source.readInt() != 0 else null,
      if (source.readInt() != 0) Grade.valueOf(source.readString()!!) else null,
      if (source.readInt() != 0) Subject.valueOf(source.readString()!!) else null,
      source.readString()
    )

    override fun newArray(size: Int) = arrayOfNulls<FulfillRecord?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FulfillRecord> = Creator()
  }
}
