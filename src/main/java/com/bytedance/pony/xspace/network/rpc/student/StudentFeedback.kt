/*
 * StudentFeedback records one piece of feedback tied to course, lesson, module, slice, question
 * and component ids, with three optional enum kinds and several strings. Gson maps the JSON names,
 * and the enum fields go through EnumIntSerializer. The Parcelable form is separate: writeToParcel
 * emits the fields in declaration order and Creator reads them back in that same order, so the two
 * methods must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPosKind
import com.bytedance.pony.xspace.network.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentFeedback(
  @SerializedName("course_id")
  val courseId: Long,
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("module_id")
  val moduleId: Long,
  @SerializedName("slice_id")
  val sliceId: Long,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("feedback_panel_kind")
  val feedbackPanelKind: FeedbackPanelKind?,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("feedback_pos_kind")
  val feedbackPosKind: FeedbackPosKind?,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("feedback_type")
  val feedbackType: FeedbackType?,
  @SerializedName("student_feedback_id")
  val studentFeedbackId: Int,
  @SerializedName("teacher_feedback_id")
  val teacherFeedbackId: Int,
  @SerializedName("component_id")
  val componentId: String,
  @SerializedName("question_id")
  val questionId: Long,
  @SerializedName("video_fe_id")
  val videoFeId: String,
  @SerializedName("feedback_pos_time")
  val feedbackPosTime: String
): Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(courseId)
    dest.writeLong(lessonId)
    dest.writeLong(moduleId)
    dest.writeLong(sliceId)
    // Each nullable enum is stored as a 1 followed by its constant name, or as a lone 0 for null,
    // so this form does not depend on how the JSON adapter encodes the enum.
    if(feedbackPanelKind != null) {
      dest.writeInt(1)
      dest.writeString(feedbackPanelKind.name)
    } else {
      dest.writeInt(0)
    }
    if(feedbackPosKind != null) {
      dest.writeInt(1)
      dest.writeString(feedbackPosKind.name)
    } else {
      dest.writeInt(0)
    }
    if(feedbackType != null) {
      dest.writeInt(1)
      dest.writeString(feedbackType.name)
    } else {
      dest.writeInt(0)
    }
    dest.writeInt(studentFeedbackId)
    dest.writeInt(teacherFeedbackId)
    dest.writeString(componentId)
    dest.writeLong(questionId)
    dest.writeString(videoFeId)
    dest.writeString(feedbackPosTime)
  }

  class Creator : Parcelable.Creator<StudentFeedback> {
    override fun createFromParcel(`in`: Parcel) = StudentFeedback(
      `in`.readLong(),
      `in`.readLong(),
      `in`.readLong(),
      `in`.readLong(),
      if(`in`.readInt() != 0) {
      // valueOf throws IllegalArgumentException when the parcelled name is not a constant of the
      // enum, so renaming a constant breaks reading of parcels written with the old name.
      FeedbackPanelKind.valueOf(`in`.readString()!!)
    } else {
      null
    },
      if(`in`.readInt() != 0) {
      FeedbackPosKind.valueOf(`in`.readString()!!)
    } else {
      null
    },
      if(`in`.readInt() != 0) {
      FeedbackType.valueOf(`in`.readString()!!)
    } else {
      null
    },
      `in`.readInt(),
      `in`.readInt(),
      `in`.readString()!!,
      `in`.readLong(),
      `in`.readString()!!,
      `in`.readString()!!
    )

    override fun newArray(size: Int) = kotlin.arrayOfNulls<StudentFeedback?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StudentFeedback> = Creator()
  }
}
