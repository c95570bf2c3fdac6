/*
 * Holds one recommended lesson, decoded by Gson from the JSON keys named in the annotations, and
 * lets it pass between Android components as a Parcelable. The private Parcel constructor reads
 * values in exactly the order writeToParcel writes them, and the static CREATOR hands each parcel
 * to that constructor. Nested knowledge entries are written and read through their own
 * writeToParcel and CREATOR, so this class's parcel layout depends on theirs.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecLessonInfo(// 课程 ID
                         @SerializedName("lesson_id")
                         val lessonId: Long,
                         // 课程名称
                         @SerializedName("lesson_name")
                         val lessonName: String,
                         // 老师昵称
                         @SerializedName("teacher_nickname")
                         val teacherNickname: String,
                         // 老师半身照
                         @SerializedName("teacher_bust")
                         val teacherBust: String,
                         // 课程 moduleid
                         @SerializedName("module_id")
                         val moduleId: Long,
                         // 课程数据格式版本
                         @SerializedName("data_format_version")
                         val dataFormatVersion: String,
                         @SerializedName("lesson_group_id")
                         val lessonGroupId: Long,
                         // 老师标签
                         @SerializedName("teacher_tags")
                         val teacherTags: List<String>?,
                         // 推荐理由
                         @SerializedName("rec_reason")
                         val recReason: String?,
                         // 知识点频次列表
                         @SerializedName("Knowledge_list")
                         val knowledgeList: List<KnowledgeAcqFrequency>?
) : Parcelable {
    /**
     * Each !! assumes the writer stored a non-null string, and a null there throws
     * NullPointerException. Reordering any read without the matching write shifts every field
     * after it.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.createStringArrayList(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // A list of two entries arrives as the flag 1, then the size 2, then two entry
                // blocks. A null list is only the flag 0, so no size is read for it.
                val size = parcel.readInt()
                ArrayList<KnowledgeAcqFrequency>(size).apply {
                    for (i in 0 until size) {
                        add(KnowledgeAcqFrequency.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeString(lessonName)
        parcel.writeString(teacherNickname)
        parcel.writeString(teacherBust)
        parcel.writeLong(moduleId)
        parcel.writeString(dataFormatVersion)
        parcel.writeLong(lessonGroupId)
        // A null list is written with a negative length, which createStringArrayList on the
        // reading side turns back into null.
        parcel.writeStringList(teacherTags)
        parcel.writeString(recReason)
        if (knowledgeList != null) {
            parcel.writeInt(1)
            parcel.writeInt(knowledgeList.size)
            knowledgeList.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RecLessonInfo> {
        override fun createFromParcel(parcel: Parcel): RecLessonInfo {
            return RecLessonInfo(parcel)
        }

        override fun newArray(size: Int): Array<RecLessonInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when it
         * rebuilds an object from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecLessonInfo> = Creator()
    }
}
