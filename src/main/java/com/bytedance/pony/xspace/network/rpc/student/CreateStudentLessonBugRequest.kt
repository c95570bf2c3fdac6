/*
 * Holds the identifiers, position, selected item IDs and free-text comment of a lesson problem
 * report, with Gson mapping each property to its snake_case JSON key. The object also moves across
 * an Android Parcel. writeToParcel and createFromParcel must agree field by field: four longs,
 * three strings, a long, a string, a counted list of ints, then a string. Adding, removing or
 * reordering a property means changing both methods the same way, or every later field is read
 * from the wrong position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugRequest(
    @SerializedName("course_id")
    val courseId: Long,  // 课程 ID
    @SerializedName("lesson_id")
    val lessonId: Long,  // 课例 ID
    @SerializedName("module_id")
    val moduleId: Long,  // 课段 ID
    @SerializedName("slice_id")
    val sliceId: Long,  // 课件 ID
    @SerializedName("component_id")
    val componentId: String,  // 组件 ID
    @SerializedName("component_name")
    val componentName: String,  // 组件名称
    @SerializedName("video_fe_id")
    val videoFeId: String,  // 视频组件 FE ID
    @SerializedName("video_material_id")
    val videoMaterialId: Long,  // 视频素材 ID
    @SerializedName("bug_pos")
    val bugPos: String,  // 问题位置
    @SerializedName("bug_item_ids")
    val bugItemIds: List<Int>,  // 问题描述项 ID 列表
    @SerializedName("bug_comment")
    val bugComment: String,  // 问题描述
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the layout that createFromParcel reads back, and no version marker
     * is written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        parcel.writeString(componentName)
        parcel.writeString(videoFeId)
        parcel.writeLong(videoMaterialId)
        parcel.writeString(bugPos)
        // The list goes out as its size followed by each element, so the reader knows how many
        // ints to take; an empty list writes just 0.
        parcel.writeInt(bugItemIds.size)
        bugItemIds.forEach { item ->
            parcel.writeInt(item)
        }
        parcel.writeString(bugComment)
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentLessonBugRequest> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonBugRequest {
            // Reads run in exactly the order they were written, because a Parcel records no field
            // names.
            val courseId = parcel.readLong()
            val lessonId = parcel.readLong()
            val moduleId = parcel.readLong()
            val sliceId = parcel.readLong()
            // The !! relies on the write side, where the non-nullable properties keep these
            // strings non-null; a null string in the parcel throws here.
            val componentId = parcel.readString()!!
            val componentName = parcel.readString()!!
            val videoFeId = parcel.readString()!!
            val videoMaterialId = parcel.readLong()
            val bugPos = parcel.readString()!!
            val bugItemIdsSize = parcel.readInt()
            // The stored count sets the capacity and the loop length; for example, a count of 3
            // reads three ints before moving on to bugComment.
            val bugItemIds = ArrayList<Int>(bugItemIdsSize)
            for (i in 0 until bugItemIdsSize) {
                bugItemIds.add(parcel.readInt())
            }
            // bugComment comes last because it was written after the list elements.
            val bugComment = parcel.readString()!!

            return CreateStudentLessonBugRequest(
                courseId,
                lessonId,
                moduleId,
                sliceId,
                componentId,
                componentName,
                videoFeId,
                videoMaterialId,
                bugPos,
                bugItemIds,
                bugComment,
            )
        }

        override fun newArray(size: Int): Array<CreateStudentLessonBugRequest?> {
            return arrayOfNulls(size)
        }
    }
}
