/*
 * Holds one teaching module of a lesson as Gson reads it from JSON by the snake_case names in
 * SerializedName, and carries it between Android components through a Parcel. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them, so any field added,
 * removed or reordered must change in both places together. CREATOR is what the platform calls to
 * rebuild an instance or array.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 课程模块
 *
 * @property lessonId 课节ID
 * @property displayCode 两位数字序号
 * @property identityTag 教学模块标识
 * @property name 教学模块名称
 * @property sort 模块顺序 3: 第三个模块 1 2 3
 * @property maxTimeLen 本模块最长时长(包含停留时长)
 * @property minTimeLen 本模块建议最少时长
 */
data class LessonModule (
        @SerializedName("id")
        val id: Long,

        @SerializedName("lesson_id")
        val lessonId: Long,

        @SerializedName("display_code")
        val displayCode: String,

        @SerializedName("identity_tag")
        val identityTag: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("sort")
        val sort: Int,

        @SerializedName("max_time_len")
        val maxTimeLen: Int,

        @SerializedName("min_time_len")
        val minTimeLen: Int,

        @SerializedName("lesson_version")
        val lessonVersion: Int?,

        @SerializedName("created_at")
        val createdAt: Long
): Parcelable {
    /**
     * Before lessonVersion it reads a flag: any nonzero flag means the next int is the value, and
     * 0 gives null without reading further.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readLong()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            writeLong(lessonId)
            writeString(displayCode)
            writeString(identityTag)
            writeString(name)
            writeInt(sort)
            writeInt(maxTimeLen)
            writeInt(minTimeLen)
            // presence flag 1 followed by the value, or a single 0 when absent
            writeInt(lessonVersion?.let {
                // This runs while the outer writeInt's argument is being evaluated, so the flag
                // lands first: lessonVersion 7 writes 1 then 7.
                writeInt(1)
                it
            } ?: 0)
            writeLong(createdAt)
        }
    }

    /**
     * 0 tells the platform the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<LessonModule> {
        override fun createFromParcel(parcel: Parcel): LessonModule = LessonModule(parcel)
        override fun newArray(size: Int): Array<LessonModule?> = arrayOfNulls(size)
    }
}
