/*
 * Holds one lesson's detail, with its mesh and lookup maps, as Gson decodes it from JSON, and
 * carries it across Android Parcels. Gson maps each JSON key through @SerializedName, and the enum
 * fields are converted through EnumIntSerializer. writeToParcel writes every field in declaration
 * order, and Creator.createFromParcel reads them back in that same order, so any change to one
 * must be made in the other. Nullable enums go out as an int flag followed by the constant's name,
 * maps as a count followed by their entries, and nested objects through their own writeToParcel
 * and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Department
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Mesh
import com.bytedance.pony.xspace.network.rpc.common.Point
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only the six enum-typed fields are nullable, and only they get a presence flag in the parcel.
 * Every other field is written unconditionally.
 */
data class LessonDetailWithMesh(
    //课程名字
    @SerializedName("name")
    val name: String,
    //课程学科
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    //课程年级
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    //课程所属部门
    @SerializedName("department")
    @JsonAdapter(EnumIntSerializer::class)
    val department: Department?,
    //课程区域
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,
    //课程类型，详见 com.bytedance.pony.xspace.network.rpc.common.LessonKind
    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: LessonKind?,
    //课程类型名
    @SerializedName("kind_name")
    val kindName: String,
    //课程老师
    @SerializedName("lesson_teacher_info")
    val lessonTeacherInfo: TeacherInfo,
    //使用类型
    @SerializedName("usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val usageType: LessonUsageType?,
    //课程颜色
    @SerializedName("lesson_color")
    val lessonColor: ColorConfig,
    //是否有反馈提醒信息
    @SerializedName("has_feedback_notice")
    val hasFeedbackNotice: Boolean,
    //课程Mesh
    @SerializedName("lesson_mesh")
    val lessonMesh: Mesh,
    //课程数据版本号
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    //课程中所有的question material集合, key是question_id
    @SerializedName("question_material")
    val questionMaterial: Map<String, Item>,
    //课程中所有eduVid与tos key的关系, key是EduVid, Map中的Key是book_page_num, value是url_key
    @SerializedName("edu_vid_toskey")
    val eduVidToskey: Map<Long, Map<Int, String>>,
    //课程中所有的video material集合,key是视频id
    @SerializedName("video_material")
    val videoMaterial: Map<String, PlayInfo>,
    //课程的所有知识点集合,key是知识点id
    @SerializedName("points")
    val points: Map<Long, Point>,
    //课程对应绘本的最大页码,key是edu_vid sliceMaxTime里面的key基本上就是全量EduVid
    @SerializedName("slice_max_time")
    val sliceMaxTime: Map<Long, Int>,
) : Parcelable {
    // Returns 0, declaring that the parceled contents include no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The byte order written here is the only contract with Creator.createFromParcel. Inserting,
    // removing or reordering a write shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Null is written as the single int 0. Otherwise 1 is written, then the enum's name, which
        // the reader turns back into a constant with valueOf. If that name no longer exists in the
        // enum, valueOf throws IllegalArgumentException.
        if (null == subject) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(subject.name)
        }
        if (null == grade) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(grade.name)
        }
        if (null == department) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(department.name)
        }
        if (null == zone) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(zone.name)
        }
        if (null == kind) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(kind.name)
        }
        dest.writeString(kindName)
        // Nested parcelables are written with flags 0, not with the flags passed to this method.
        lessonTeacherInfo.writeToParcel(dest, 0)
        if (null == usageType) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(usageType.name)
        }
        lessonColor.writeToParcel(dest, 0)
        // The Boolean is stored as the int 1 or 0, and the reader treats any nonzero value as
        // true.
        dest.writeInt(if (hasFeedbackNotice) 1 else 0)
        lessonMesh.writeToParcel(dest, 0)
        dest.writeString(dataFormatVersion)

        // Each map is written as its entry count, then its key/value pairs in iteration order. For
        // example, two question materials write 2, key1, item1, key2, item2.
        dest.writeInt(questionMaterial.size)
        for (entry in questionMaterial) {
            dest.writeString(entry.key)
            entry.value.writeToParcel(dest, 0)
        }

        // The nested map is written as the outer count, then, for each EduVid, its long key, the
        // inner count and the int/string pairs. For example, {7: {1:"a", 2:"b"}} writes 1, 7L, 2,
        // 1, "a", 2, "b".
        dest.writeInt(eduVidToskey.size)
        for (entry in eduVidToskey) {
            dest.writeLong(entry.key)
            dest.writeInt(entry.value.size)
            for (e in entry.value) {
                dest.writeInt(e.key)
                dest.writeString(e.value)
            }
        }

        dest.writeInt(videoMaterial.size)
        for (entry in videoMaterial) {
            dest.writeString(entry.key)
            entry.value.writeToParcel(dest, 0)
        }

        dest.writeInt(points.size)
        for (entry in points) {
            dest.writeLong(entry.key)
            entry.value.writeToParcel(dest, 0)
        }

        // Each entry is written as a long key followed by a plain int value, with no nested
        // object.
        dest.writeInt(sliceMaxTime.size)
        for (entry in sliceMaxTime) {
            dest.writeLong(entry.key)
            dest.writeInt(entry.value)
        }
    }

    // Rebuilds the object by consuming the parcel exactly as writeToParcel produced it.
    class Creator : Parcelable.Creator<LessonDetailWithMesh> {
        override fun createFromParcel(source: Parcel): LessonDetailWithMesh {
            // The !! throws NullPointerException if a null string is read where a non-null field
            // is expected.
            val name = source.readString()!!
            // The flag must be read first. A 0 means no name follows, so the next read belongs to
            // the following field.
            val subject = if (source.readInt() != 0)
                Subject.valueOf(source.readString()!!)
            else
                null
            val grade = if (source.readInt() != 0)
                Grade.valueOf(source.readString()!!)
            else
                null
            val department = if (source.readInt() != 0)
                Department.valueOf(source.readString()!!)
            else
                null
            val zone = if (source.readInt() != 0)
                Zone.valueOf(source.readString()!!)
            else
                null
            val kind = if (source.readInt() != 0)
                LessonKind.valueOf(source.readString()!!)
            else
                null
            val kindName = source.readString()!!
            // Each nested CREATOR consumes exactly what the matching writeToParcel call wrote,
            // which leaves the parcel positioned at the next field.
            val lessonTeacherInfo = TeacherInfo.CREATOR.createFromParcel(source)
            val usageType = if (source.readInt() != 0)
                LessonUsageType.valueOf(source.readString()!!)
            else
                null
            val lessonColor = ColorConfig.CREATOR.createFromParcel(source)
            val hasFeedbackNotice = source.readInt() != 0
            val lesonMesh = Mesh.CREATOR.createFromParcel(source)
            val dataFormatVersion = source.readString()!!
            // The single size variable is reused as the countdown for each of the five maps. A
            // count of 0 skips its loop and yields an empty map.
            var size = source.readInt()
            val questionMaterials = mutableMapOf<String, Item>()
            while (size != 0) {
                // A null key is replaced by "". If a key repeats, the later entry overwrites the
                // earlier one.
                val k = source.readString() ?: ""
                val v = Item.CREATOR.createFromParcel(source)
                questionMaterials[k] = v
                size--
            }
            size = source.readInt()
            // A fresh inner map is built for each outer key, and its own pageCount counts down to
            // zero before the outer key is stored.
            val eduVidToskey = mutableMapOf<Long, MutableMap<Int, String>>()
            while (size != 0) {
                val k = source.readLong()
                var pageCount = source.readInt()
                val pageKeys = mutableMapOf<Int, String>()
                while (pageCount != 0) {
                    val pageNum = source.readInt()
                    val urlKey = source.readString() ?: ""
                    pageKeys[pageNum] = urlKey
                    pageCount--
                }
                eduVidToskey[k] = pageKeys
                size--
            }
            size = source.readInt()
            val videos = mutableMapOf<String, PlayInfo>()
            while (size != 0) {
                val k = source.readString() ?: ""
                val v = PlayInfo.CREATOR.createFromParcel(source)
                videos[k] = v
                size--
            }
            size = source.readInt()
            val points = mutableMapOf<Long, Point>()
            while (size != 0) {
                val k = source.readLong()
                val v = Point.CREATOR.createFromParcel(source)
                points[k] = v
                size--
            }
            size = source.readInt()
            val sliceMaxTime = mutableMapOf<Long, Int>()
            while (size != 0) {
                val k = source.readLong()
                val v = source.readInt()
                sliceMaxTime[k] = v
                size--
            }
            // The arguments are passed positionally, so their order must match the constructor's
            // parameter order.
            return LessonDetailWithMesh(
                name,
                subject,
                grade,
                department,
                zone,
                kind,
                kindName,
                lessonTeacherInfo,
                usageType,
                lessonColor,
                hasFeedbackNotice,
                lesonMesh,
                dataFormatVersion,
                questionMaterials,
                eduVidToskey,
                videos,
                points,
                sliceMaxTime
            )
        }

        /**
         * Returns an array of nulls of the requested length, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<LessonDetailWithMesh?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static field on the class, which is where Android's Parcel
    // machinery looks it up.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonDetailWithMesh> = Creator()
    }
}
