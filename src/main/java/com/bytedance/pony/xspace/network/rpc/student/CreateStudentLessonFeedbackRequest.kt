/*
 * Carries a student's lesson feedback report as a request body: Gson maps each property to the
 * snake_case JSON key in its @SerializedName, and the three enum properties go through
 * EnumIntSerializer. The same object can also travel between Android components as a Parcelable.
 * The secondary Parcel constructor and writeToParcel form a pair: the constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a field must
 * change both in step.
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

/**
 * <p>
 * create feedback
 * <p>
 */
data class CreateStudentLessonFeedbackRequest(
        /**
         * <p>
         * 课程ID
         * <p>
         */
        @SerializedName("course_id")
        val courseId: Long,
        /**
         * <p>
         * 课ID
         * <p>
         */
        @SerializedName("lesson_id")
        val lessonId: Long,
        /**
         * 模块ID
         */
        @SerializedName("module_id")
        val moduleId: Long,
        /**
         * 切片ID
         */
        @SerializedName("slice_id")
        val sliceId: Long,
        /**
         * <p>
         * 反馈弹窗类型
         * <p>
         */
        @SerializedName("feedback_panel_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val feedbackPanelKind: FeedbackPanelKind?,
        /**
         * <p>
         * 反馈位置枚举值（时间位置类型(Pos)为time使用)
         * <p>
         */
        @SerializedName("feedback_pos_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val feedbackPosKind: FeedbackPosKind?,
        /**
         * <p>
         * 反馈发出时间（时间位置类型(Pos)为time使用)
         * <p>
         */
        @SerializedName("feedback_pos_time")
        val feedbackPosTime: String,
        /**
         * <p>
         * 反馈类型枚举值
         * <p>
         */
        @SerializedName("feedback_type")
        @JsonAdapter(EnumIntSerializer::class)
        val feedbackType: FeedbackType?,
        /**
         * <p>
         * 学生反馈内容枚举
         * <p>
         */
        @SerializedName("student_feedback_id")
        val studentFeedbackId: Int,
        /**
         * <p>
         * 老师反馈内容枚举
         * <p>
         */
        @SerializedName("teacher_feedback_id")
        val teacherFeedbackId: Int,
        /**
         * 题目ID（题目位置才有）
         */
        @SerializedName("question_id")
        val questionId: Long,
        /**
         * 视频的FeId（视频播放内才有）
         */
        @SerializedName("video_fe_id")
        val videoFeId: String,
        /**
         * 视频ID（视频播放内才有）
         */
        @SerializedName("video_material_id")
        val videoMaterialId: Long,
        /**
         * 组件ID
         */
        @SerializedName("component_id")
        val componentId: String,
        /**
         * 组件名称
         */
        @SerializedName("component_name")
        val componentName: String
) : Parcelable {
    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each nullable enum is preceded
     * by an int flag: 0 means null and no string follows, anything else means the enum's name
     * string follows and is turned back with valueOf, which throws if that name is not a constant
     * of the enum. The String fields use !! because writeToParcel only writes them from non-null
     * properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt().let { flag ->
                if(flag!=0)  FeedbackPanelKind.valueOf(parcel.readString()!!)
                else null
            },
            parcel.readInt().let { flag ->
                if(flag!=0) FeedbackPosKind.valueOf(parcel.readString()!!)
                else null
            },
            parcel.readString()!!,
            parcel.readInt().let {flag ->
                if(flag!=0) FeedbackType.valueOf(parcel.readString()!!)
                else null
            },
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!! ) {
    }

    /**
     * No file descriptors are held, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(sliceId)
        // Nullable enums are written as a flag plus name: for example a null feedbackPanelKind
        // writes just 0, while a set one writes 1 then its constant name. The let block ends in
        // writeString, which yields Unit rather than null, so the elvis branch only runs when the
        // property itself is null.
        feedbackPanelKind?.let {
            parcel.writeInt(1)
            parcel.writeString(feedbackPanelKind.name) }
        ?: parcel.writeInt(0)
        feedbackPosKind?.let {
            parcel.writeInt(1)
            parcel.writeString(feedbackPosKind.name)
        } ?: parcel.writeInt(0)
        // Written between the position kind and the feedback type, which is the same point where
        // the constructor reads it back.
        parcel.writeString(feedbackPosTime)
        feedbackType?.let {
            parcel.writeInt(1)
            parcel.writeString(feedbackType.name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(studentFeedbackId)
        parcel.writeInt(teacherFeedbackId)
        parcel.writeLong(questionId)
        parcel.writeString(videoFeId)
        parcel.writeLong(videoMaterialId)
        parcel.writeString(componentId)
        parcel.writeString(componentName)
    }

    /**
     * Named CREATOR so the Android framework finds it as the class's static CREATOR field when
     * unparceling; its methods just delegate to the Parcel constructor or allocate an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<CreateStudentLessonFeedbackRequest> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonFeedbackRequest {
            return CreateStudentLessonFeedbackRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreateStudentLessonFeedbackRequest?> {
            return arrayOfNulls(size)
        }
    }
}
