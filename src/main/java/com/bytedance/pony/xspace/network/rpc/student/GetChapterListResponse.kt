/*
 * Holds the chapter-list response for a course and lets it cross Android process or component
 * boundaries as a Parcel. Gson fills the properties from JSON keys named by @SerializedName, and
 * writeToParcel and Creator.createFromParcel copy every property to and from a Parcel. The Parcel
 * format is positional, so the write and read sequences must list the same fields in the same
 * order with the same types. Nested objects (Chapter, PretestInfo, StudentPlan, DiagnosisCard,
 * StatusInfo) write and read themselves inside this record.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Chapter
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.ItemUnit
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Properties declared with `?` may be absent. Every other reference-typed property is expected to
 * be non-null, and the reader enforces this with `!!`.
 */
data class GetChapterListResponse(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("course_start_time")
    val courseStartTime: Long,
    @SerializedName("video_start_time")
    val videoStartTime: Long,
    @SerializedName("video_end_time")
    val videoEndTime: Long,
    @SerializedName("serve_start_time")
    val serveStartTime: Long,
    @SerializedName("serve_end_time")
    val serveEndTime: Long,
    @SerializedName("unlock_interval_num")
    val unlockIntervalNum: Int,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("unlock_interval_type")
    val unlockIntervalType: ItemUnit?,
    @SerializedName("unlock_interval_type_name")
    val unlockIntervalTypeName: String,
    @SerializedName("unlock_lesson_nums")
    val unlockLessonNums: Int,
    @SerializedName("unlock_desc")
    val unlockDesc: String,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("recent_chapter_id")
    val recentChapterId: Long,
    @SerializedName("recent_lesson_id")
    val recentLessonId: Long,
    @SerializedName("has_plan")
    val hasPlan: Boolean,
    @SerializedName("is_display")
    val isDisplay: Boolean,
    @SerializedName("chapters")
    val chapters: List<Chapter>,
    @SerializedName("pretest")
    val pretest: PretestInfo?,
    @SerializedName("student_plans")
    val studentPlans: StudentPlan?,
    @SerializedName("diagnosis_card")
    val diagnosisCard: DiagnosisCard?,
    @SerializedName("dataformatversion")
    val dataformatversion: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    // Returns 0 to report that the Parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in a fixed order that createFromParcel reads back one for one. Inserting,
    // removing or reordering a write without the matching read shifts every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.courseId)
        parcel.writeString(this.courseName)
        parcel.writeLong(this.courseStartTime)
        parcel.writeLong(this.videoStartTime)
        parcel.writeLong(this.videoEndTime)
        parcel.writeLong(this.serveStartTime)
        parcel.writeLong(this.serveEndTime)
        parcel.writeInt(this.unlockIntervalNum)
        // A nullable field is stored as an int flag, 1 for present and 0 for absent, followed by
        // the value only when the flag is 1. The reader checks the flag before it reads the value.
        parcel.writeInt(if (this.unlockIntervalType != null) 1 else 0)
        if (this.unlockIntervalType != null)
            // The enum is stored by constant name and restored with ItemUnit.valueOf. Renaming a
            // constant makes valueOf throw for data written under the old name.
            parcel.writeString(this.unlockIntervalType.name)
        parcel.writeString(this.unlockIntervalTypeName)
        parcel.writeInt(this.unlockLessonNums)
        parcel.writeString(this.unlockDesc)
        parcel.writeInt(if (this.lock) 1 else 0)
        parcel.writeLong(this.recentChapterId)
        parcel.writeLong(this.recentLessonId)
        parcel.writeInt(if (this.hasPlan) 1 else 0)
        parcel.writeInt(if (this.isDisplay) 1 else 0)
        // Writes the list size first so the reader knows how many Chapter records follow. For two
        // chapters this writes 2, then two Chapter records back to back.
        parcel.writeInt(this.chapters.count())
        this.chapters.forEach { chapter -> chapter.writeToParcel(parcel, 0) }
        parcel.writeInt(if (this.pretest != null) 1 else 0)
        this.pretest?.writeToParcel(parcel, 0)
        parcel.writeInt(if (this.studentPlans != null) 1 else 0)
        this.studentPlans?.writeToParcel(parcel, 0)
        parcel.writeInt(if (this.diagnosisCard != null) 1 else 0)
        this.diagnosisCard?.writeToParcel(parcel, 0)
        // writeString accepts null directly, so this nullable field needs no presence flag.
        // readString returns the null on the other side.
        parcel.writeString(this.dataformatversion)
        // Written last and without a flag, so statusInfo must never be null here.
        this.statusInfo.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<GetChapterListResponse> {
        /**
         * Rebuilds the object by reading values in exactly the order writeToParcel wrote them.
         */
        override fun createFromParcel(`in`: Parcel): GetChapterListResponse {
            val courseId = `in`.readLong()
            // `!!` throws a NullPointerException if the Parcel held a null string for this
            // non-null field.
            val courseName = `in`.readString()!!
            val courseStartTime = `in`.readLong()
            val videoStartTime = `in`.readLong()
            val videoEndTime = `in`.readLong()
            val serveStartTime = `in`.readLong()
            val serveEndTime = `in`.readLong()
            val unlockIntervalNum = `in`.readInt()
            // A flag of 0 yields null without reading a string. Any other flag reads the constant
            // name.
            val unlockIntervalType = if (`in`.readInt() != 0) ItemUnit.valueOf(`in`.readString()!!) else null
            val unlockIntervalTypeName = `in`.readString()!!
            val unlockLessonNums = `in`.readInt()
            val unlockDesc = `in`.readString()!!
            val lockStatus = `in`.readInt() != 0
            val recentChapterId = `in`.readLong()
            val recentLessonId = `in`.readLong()
            val hasPlan = `in`.readInt() != 0
            val isDisplay = `in`.readInt() != 0
            val chapterCount = `in`.readInt()
            // Uses the stored count both as the list's initial capacity and as the loop bound. A
            // count of 0 gives an empty list and reads no Chapter records.
            val chapters = ArrayList<Chapter>(chapterCount)
            for (i in 0 until chapterCount) {
                chapters.add(Chapter.CREATOR.createFromParcel(`in`))
            }
            // Each optional nested object reads its flag and then, only if the flag is nonzero,
            // its own record through that type's CREATOR.
            val pretest = if (`in`.readInt() != 0) PretestInfo.CREATOR.createFromParcel(`in`) else null
            val studentPlans = if (`in`.readInt() != 0) StudentPlan.CREATOR.createFromParcel(`in`) else null
            val diagnosisCard = if (`in`.readInt() != 0) DiagnosisCard.CREATOR.createFromParcel(`in`) else null
            val dataformatversion = `in`.readString()
            val statusInfo = StatusInfo.CREATOR.createFromParcel(`in`)
            return GetChapterListResponse(
                courseId,
                courseName,
                courseStartTime,
                videoStartTime,
                videoEndTime,
                serveStartTime,
                serveEndTime,
                unlockIntervalNum,
                unlockIntervalType,
                unlockIntervalTypeName,
                unlockLessonNums,
                unlockDesc,
                lockStatus,
                recentChapterId,
                recentLessonId,
                hasPlan,
                isDisplay,
                chapters,
                pretest,
                studentPlans,
                diagnosisCard,
                dataformatversion,
                statusInfo
            )
        }

        /**
         * Gives Parcel code a typed array of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<GetChapterListResponse?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static field, which is how Android finds the creator when it
    // unparcels this class.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetChapterListResponse> = Creator()
    }
}
