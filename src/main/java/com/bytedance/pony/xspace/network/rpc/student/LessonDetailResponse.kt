/*
 * Holds one lesson's detail as Gson decodes it from JSON, and lets it travel between Android
 * components as a Parcelable. Gson maps each field by its SerializedName key, and
 * EnumIntSerializer reads and writes the enum fields as integers. The parcel stores no field
 * names, so the secondary constructor and writeToParcel must handle every field in the same order
 * with the same presence flags. Nested objects are written and read through their own
 * writeToParcel and CREATOR, and CREATOR rebuilds whole instances from a parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Department
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonDetailResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    @SerializedName("department")
    @JsonAdapter(EnumIntSerializer::class)
    val department: Department?,
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,
    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: LessonKind?,
    @SerializedName("kind_name")
    val kindName: String,
    @SerializedName("stu_lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val stuLessonStatus: StudentLessonStatus?,
    @SerializedName("current_module")
    val currentModule: Long,
    @SerializedName("current_package")
    val currentPackage: Long,
    @SerializedName("current_slice")
    val currentSlice: Long,
    @SerializedName("modules")
    val modules: List<LessonStructModule>,
    @SerializedName("lesson_mesh")
    val lessonMesh: List<Node>,
    @SerializedName("stu_route_list")
    val stuRouteList: List<StudentLessonRoute>?,
    @SerializedName("lesson_tips_collection")
    val lessonTipsCollection: List<LessonTipsCollection>,
    @SerializedName("lesson_materials")
    val lessonMaterials: List<Material>,
    @SerializedName("lesson_color")
    val lessonColor: ColorConfig,
    @SerializedName("has_feedback_notice")
    val hasFeedbackNotice: Boolean,
    @SerializedName("lesson_teacher_info")
    val lessonTeacherInfo: TeacherInfo,
    @SerializedName("usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val usageType: LessonUsageType?,
    @SerializedName("new_transition_effects_judge")
    val newTransitionEffectsJudge: NewTransitionEffectsJudge?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    // Reads each field in the exact order writeToParcel wrote it. Each nullable enum is stored as
    // an int flag, followed by the constant's name only when the flag is nonzero. readString()!!
    // throws NullPointerException when the stored string is null, and valueOf throws
    // IllegalArgumentException when the name matches no constant.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // For example, a flag of 1 followed by a constant's name gives that constant back,
            // while a flag of 0 is read alone and yields null without consuming a string.
            Subject.valueOf(parcel.readString()!!)
        } else{
            null
        },
        if (parcel.readInt() != 0) {
            Grade.valueOf(parcel.readString()!!)
        } else{
            null
        },
        if (parcel.readInt() != 0) {
            Department.valueOf(parcel.readString()!!)
        } else{
            null
        },
        if (parcel.readInt() != 0) {
            Zone.valueOf(parcel.readString()!!)
        } else{
            null
        },
        if (parcel.readInt() != 0) {
            LessonKind.valueOf(parcel.readString()!!)
        } else{
            null
        },
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            StudentLessonStatus.valueOf(parcel.readString()!!)
        } else{
            null
        },
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.run {
            // A list is stored as a count followed by that many elements. The count also presizes
            // the ArrayList, so a count of 3 makes three createFromParcel calls, each consuming
            // one element's bytes.
            val size = readInt()
            ArrayList<LessonStructModule>(size).apply {
                repeat(size) { add(LessonStructModule.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.run {
            val size = readInt()
            ArrayList<Node>(size).apply {
                repeat(size) { add(Node.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() != 0) {
            parcel.run {
                val size = readInt()
                ArrayList<StudentLessonRoute>(size).apply {
                    repeat(size) { add(StudentLessonRoute.CREATOR.createFromParcel(parcel)) }
                }
            }
        } else{
            null
        },
        parcel.run {
            val size = readInt()
            ArrayList<LessonTipsCollection>(size).apply {
                repeat(size) { add(LessonTipsCollection.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.run {
            val size = readInt()
            ArrayList<Material>(size).apply {
                repeat(size) { add(Material.CREATOR.createFromParcel(parcel)) }
            }
        },
        ColorConfig.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        TeacherInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            LessonUsageType.valueOf(parcel.readString()!!)
        } else{
            null
        },
        if (parcel.readInt() != 0) {
            NewTransitionEffectsJudge.CREATOR.createFromParcel(parcel)
        } else{
            null
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    // Writes in the same order the constructor reads. Adding a field means inserting a matching
    // write here and a matching read there at the same position. The flags argument is ignored,
    // and nested objects are always written with 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Enums are written by name, not ordinal, so the reader's valueOf needs a constant with
        // that exact name to exist.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject?.name)
        } else{
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade?.name)
        } else{
            parcel.writeInt(0)
        }
        if (department != null) {
            parcel.writeInt(1)
            parcel.writeString(department?.name)
        } else{
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone?.name)
        } else{
            parcel.writeInt(0)
        }
        if (kind != null) {
            parcel.writeInt(1)
            parcel.writeString(kind?.name)
        } else{
            parcel.writeInt(0)
        }
        parcel.writeString(kindName)
        if (stuLessonStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(stuLessonStatus?.name)
        } else{
            parcel.writeInt(0)
        }
        parcel.writeLong(currentModule)
        parcel.writeLong(currentPackage)
        parcel.writeLong(currentSlice)
        parcel.run {
            // The size goes first so the reader knows how many elements to consume before the next
            // field starts.
            writeInt(modules.size)
            modules.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.run {
            writeInt(lessonMesh.size)
            lessonMesh.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        // A non-null list writes 1 and then its count, so an empty list writes 1 and 0, while null
        // writes a single 0.
        if (stuRouteList != null) {
            parcel.writeInt(1)
            parcel.run {
                writeInt(stuRouteList!!.size)
                stuRouteList!!.forEach {
                    it.writeToParcel(parcel, 0)
                }
            }
        } else{
            parcel.writeInt(0)
        }
        parcel.run {
            writeInt(lessonTipsCollection.size)
            lessonTipsCollection.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.run {
            writeInt(lessonMaterials.size)
            lessonMaterials.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        lessonColor.writeToParcel(parcel, 0)
        // hasFeedbackNotice is stored as the int 1 for true and 0 for false.
        parcel.writeInt(if (hasFeedbackNotice) 1 else 0)
        lessonTeacherInfo.writeToParcel(parcel, 0)
        if (usageType != null) {
            parcel.writeInt(1)
            parcel.writeString(usageType?.name)
        } else{
            parcel.writeInt(0)
        }
        // The presence flag is written first, and the object's own fields follow only when it is
        // non-null.
        if (newTransitionEffectsJudge != null) {
            parcel.writeInt(1)
            newTransitionEffectsJudge?.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    // Returns 0 to report that the parcel holds no file descriptors needing special handling.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
    // when unmarshalling this class.
    companion object CREATOR : Parcelable.Creator<LessonDetailResponse> {
        override fun createFromParcel(parcel: Parcel): LessonDetailResponse {
            return LessonDetailResponse(parcel)
        }

        /**
         * Returns an array with size slots, all null, for callers that need a typed array of this
         * Parcelable.
         */
        override fun newArray(size: Int): Array<LessonDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
