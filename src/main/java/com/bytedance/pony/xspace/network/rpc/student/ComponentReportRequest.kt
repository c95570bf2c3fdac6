/*
 * Holds what is reported for one component within a course, lesson and slice: the student's answer
 * and outcome, the tips and time used, and a snapshot address. Gson names the fields for JSON, and
 * the class is Parcelable for passing between Android components. The Parcel layout is positional:
 * three longs, the component id, a flagged enum name, the answer, another flagged enum name, two
 * ints, the snapshot URL and a flagged int. The constructor must mirror writeToParcel step for
 * step, since any mismatch shifts every later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ComponentReportRequest(
  @SerializedName("course_id")
  val courseId: Long,
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("slice_id")
  val sliceId: Long,
  @SerializedName("component_id")
  val componentId: String,
  @SerializedName("component_type")
  @JsonAdapter(EnumIntSerializer::class)
  val componentType: ComponentType?,
  @SerializedName("stu_answer")
  val stuAnswer: String,
  @SerializedName("stu_result")
  @JsonAdapter(EnumIntSerializer::class)
  val stuResult: ComponentResult?,
  @SerializedName("used_tips")
  val usedTips: Int,
  @SerializedName("used_time")
  val usedTime: Int,
  @SerializedName("snapshot_url")
  val snapshotUrl: String,
  @SerializedName("add_time_cnt")
  val addTimeCnt: Int? = null
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readLong(),
    parcel.readLong(),
    parcel.readString()!!,
    parcel.run { if (readInt() != 0) ComponentType.valueOf(readString()!!) else null },
    parcel.readString()!!,
    parcel.run { if (readInt() != 0) ComponentResult.valueOf(readString()!!) else null },
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString()!!,
    parcel.run { if (readInt() != 0) readInt() else null }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeLong(courseId)
      writeLong(lessonId)
      writeLong(sliceId)
      writeString(componentId)
      if (componentType != null) {
        writeInt(1)
        writeString(componentType.name)
      } else {
        writeInt(0)
      }
      writeString(stuAnswer)
      if (stuResult != null) {
        writeInt(1)
        writeString(stuResult.name)
      } else {
        writeInt(0)
      }
      writeInt(usedTips)
      writeInt(usedTime)
      writeString(snapshotUrl)
      // addTimeCnt defaults to null and uses the same flag scheme as the enums: 1 then the value,
      // or just 0. For example, 3 is written as 1 followed by 3, and the constructor's last step
      // reads it back.
      if (addTimeCnt != null) {
        writeInt(1)
        writeInt(addTimeCnt)
      } else {
        writeInt(0)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ComponentReportRequest> {
    override fun createFromParcel(parcel: Parcel): ComponentReportRequest {
      return ComponentReportRequest(parcel)
    }

    override fun newArray(size: Int): Array<ComponentReportRequest?> {
      return arrayOfNulls(size)
    }
  }

}
