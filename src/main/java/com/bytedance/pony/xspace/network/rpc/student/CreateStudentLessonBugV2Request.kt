/*
 * Request body for reporting a bug in a lesson video: it holds the lesson, module, slice,
 * component and video identifiers plus the bug position, chosen option ids and free text. Gson
 * maps each property to the snake_case key in its SerializedName. Parcelable lets the request pass
 * between Android components, and writeToParcel and createFromParcel must keep the same field
 * order because a Parcel is read back by position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugV2Request(

    /** 课程序列id */
    @SerializedName("lesson_id")
    val lessonId: Long,

    /** 模块id */
    @SerializedName("module_id")
    val moduleId: Long,

    /** 节id */
    @SerializedName("slice_id")
    val sliceId: Long,

    /** 组件id */
    @SerializedName("component_id")
    val componentId: String,

    /** 组件名称 */
    @SerializedName("component_name")
    val componentName: String,

    /** 视频fe_id */
    @SerializedName("video_fe_id")
    val videoFeId: String,

    /** 视频物料id */
    @SerializedName("video_material_id")
    val videoMaterialId: Long,

    /** bug位置 */
    @SerializedName("bug_pos")
    val bugPos: String,

    /** bug选项列表 */
    @SerializedName("bug_item_ids")
    val bugItemIds: List<Int>,

    /** bug文字描述 */
    @SerializedName("bug_comment")
    val bugComment: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreateStudentLessonBugV2Request> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonBugV2Request {
            return CreateStudentLessonBugV2Request(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                mutableListOf<Int>().apply {
                    // The list travels as a count followed by its elements, so the int read here
                    // sets how many ints follow; for example, [3, 7] is stored as 2, 3, 7.
                    repeat(parcel.readInt()) {
                        this.add(parcel.readInt())
                    }
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreateStudentLessonBugV2Request?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 tells Android that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(lessonId)
        dest.writeLong(moduleId)
        dest.writeLong(sliceId)
        dest.writeString(componentId)
        dest.writeString(componentName)
        dest.writeString(videoFeId)
        dest.writeLong(videoMaterialId)
        dest.writeString(bugPos)
        // The size must go before the elements, because createFromParcel reads it first to know
        // how many ints to take.
        dest.writeInt(bugItemIds.size)
        bugItemIds.forEach { dest.writeInt(it) }
        dest.writeString(bugComment)
    }
}
