/*
 * Holds one lesson's detail as parsed from JSON by Gson and lets it travel through Android
 * Parcels. Gson maps each snake_case key onto a constructor field, and enum fields go through
 * EnumIntSerializer. The private Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. An optional value is preceded by an int flag (1 present, 0 absent),
 * and a list by its size followed by each element's own parcel form. CREATOR is what the platform
 * uses to rebuild an instance from a Parcel.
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
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * subject is the only var field, so it can be reassigned after parsing, and writeToParcel sends
 * whatever value it holds at that moment.
 */
data class LessonDetail(
    @SerializedName("name")
    val name: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    var subject: Subject?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("department")
    val department: Department?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone")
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
    val newTransitionEffectsJudge : NewTransitionEffectsJudge?
): Parcelable {
    // Rebuilds an instance by consuming the Parcel in writeToParcel's order; one read out of step
    // shifts every later field. Enums come back through valueOf on the written constant name, so a
    // name that does not exist on the reading side throws IllegalArgumentException.
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Department.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Zone.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) LessonKind.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        if (parcel.readInt() != 0) StudentLessonStatus.valueOf(parcel.readString()!!) else null,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        arrayListOf<LessonStructModule>().apply {
            // Reads the element count first, then that many modules back to back; a count of 3
            // reads three modules, and a count of 0 gives an empty list.
            repeat(parcel.readInt()) {
                add(LessonStructModule.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<Node>().apply {
            repeat(parcel.readInt()) {
                add(Node.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) arrayListOf<StudentLessonRoute>().apply {
            repeat(parcel.readInt()) {
                add(StudentLessonRoute.CREATOR.createFromParcel(parcel))
            }
        } else null,
        arrayListOf<LessonTipsCollection>().apply {
            repeat(parcel.readInt()) {
                add(LessonTipsCollection.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<Material>().apply {
            repeat(parcel.readInt()) {
                add(Material.CREATOR.createFromParcel(parcel))
            }
        },
        ColorConfig.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        TeacherInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) NewTransitionEffectsJudge.CREATOR.createFromParcel(parcel) else null
    )

    // Writes every field in constructor order; nested objects are written with flags 0 rather than
    // the caller's flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // subject is a var, so the null check does not smart-cast it, which is why the value is
        // taken with !! after the check.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (department != null) {
            parcel.writeInt(1)
            parcel.writeString(department!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (kind != null) {
            parcel.writeInt(1)
            parcel.writeString(kind!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(kindName)
        if (stuLessonStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(stuLessonStatus!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(currentModule)
        parcel.writeLong(currentPackage)
        parcel.writeLong(currentSlice)
        // The size goes out before the elements so the reader knows how many to read; an empty
        // list writes just 0.
        parcel.writeInt(modules.size)
        modules.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(lessonMesh.size)
        lessonMesh.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Writes flag 1 then the size for a present list, or only flag 0 for null, so a null list
        // costs one int.
        if (stuRouteList != null) {
            parcel.writeInt(1)
            parcel.writeInt(stuRouteList.size)
            stuRouteList.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(lessonTipsCollection.size)
        lessonTipsCollection.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(lessonMaterials.size)
        lessonMaterials.forEach {
            it.writeToParcel(parcel, 0)
        }
        lessonColor.writeToParcel(parcel, 0)
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0.
        parcel.writeInt(if (hasFeedbackNotice) 1 else 0)
        lessonTeacherInfo.writeToParcel(parcel, 0)
        if (usageType != null) {
            parcel.writeInt(1)
            parcel.writeString(usageType.name)
        } else {
            parcel.writeInt(0)
        }
        // The optional nested object follows the same pattern as the enums: flag first, then its
        // own parcel data only when present.
        if (newTransitionEffectsJudge != null) {
            parcel.writeInt(1)
            newTransitionEffectsJudge.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returns 0, declaring no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Gives the platform a way to build instances and arrays without calling the private
    // constructor directly.
    class Creator : Parcelable.Creator<LessonDetail> {
        override fun createFromParcel(parcel: Parcel): LessonDetail {
            return LessonDetail(parcel)
        }

        /**
         * Returns an array of nulls; the caller fills the slots itself.
         */
        override fun newArray(size: Int): Array<LessonDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, the form in which Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LessonDetail> = Creator()
    }
}
