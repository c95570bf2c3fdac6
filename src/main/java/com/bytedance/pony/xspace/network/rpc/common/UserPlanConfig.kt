/*
 * Carries one user's study-plan settings. Gson fills it from JSON keys named by the SerializedName
 * annotations, and enum fields go through EnumIntSerializer. It also travels between Android
 * components as a Parcelable: writeToParcel writes the fields in a fixed order, and the private
 * constructor, reached through CREATOR, reads them back in that same order. Enums are parceled by
 * constant name and restored with valueOf, so a name that no longer exists in the enum makes
 * reading throw.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserPlanConfig(

    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,

    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,

    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,

    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?,

    @SerializedName("start_date")
    val startDate: Long,

    @SerializedName("study_cycle")
    @JsonAdapter(EnumIntSerializer::class)
    val studyCycle: StudyCycle?,

    @SerializedName("num_per_cycle")
    val numPerCycle: Int,

    @SerializedName("lesson_time")
    val lessonTime: List<Long>,

    @SerializedName("first_knowledge")
    val firstKnowledge: Long?,

    @SerializedName("second_knowledge")
    val secondKnowledge: Long?,

    @SerializedName("source_type")
    val sourceType: Long?,

    @SerializedName("lesson_type_prefer_info")
    val lessonTypePreferInfo: UserLessonTypePreferInfo?,

    ) : Parcelable {

    // Nullable values are preceded by an int flag: 1 if present, 0 if null
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Zone.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) StudyScene.valueOf(parcel.readString()!!) else null,
        parcel.readLong(),
        if (parcel.readInt() != 0) StudyCycle.valueOf(parcel.readString()!!) else null,
        parcel.readInt(),
        parcel.readInt().let { size -> ArrayList<Long>(size).also { list -> repeat(size) { list.add(parcel.readLong()) } } },
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) UserLessonTypePreferInfo.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * Every write here must mirror the read order in the private constructor. Each nullable field
     * is written as a presence flag followed by its value only when the flag is 1. For example, a
     * null subject with a set grade writes 0, then 1 and the grade's name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        } else {
            parcel.writeInt(0)
        }
        if (scene != null) {
            parcel.writeInt(1)
            parcel.writeString(scene.name)
        } else {
            parcel.writeInt(0)
        }
        // startDate and numPerCycle are non-null, so they are written with no flag.
        parcel.writeLong(startDate)
        if (studyCycle != null) {
            parcel.writeInt(1)
            parcel.writeString(studyCycle.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(numPerCycle)
        // The list is stored as its length followed by each element. For example, [10, 20] writes
        // 2, 10, 20, and the reader sizes its ArrayList from that first int.
        parcel.writeInt(lessonTime.size)
        lessonTime.forEach { parcel.writeLong(it) }
        if (firstKnowledge != null) {
            parcel.writeInt(1)
            parcel.writeLong(firstKnowledge)
        } else {
            parcel.writeInt(0)
        }
        if (secondKnowledge != null) {
            parcel.writeInt(1)
            parcel.writeLong(secondKnowledge)
        } else {
            parcel.writeInt(0)
        }
        if (sourceType != null) {
            parcel.writeInt(1)
            parcel.writeLong(sourceType)
        } else {
            parcel.writeInt(0)
        }
        // The nested object writes its own fields inline after the flag. The reader hands off to
        // UserLessonTypePreferInfo.CREATOR at the same point, so that class's layout must stay
        // consistent too.
        if (lessonTypePreferInfo != null) {
            parcel.writeInt(1)
            lessonTypePreferInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means no special objects, such as file descriptors, are in the parceled content.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserPlanConfig> {
        override fun createFromParcel(parcel: Parcel): UserPlanConfig {
            return UserPlanConfig(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<UserPlanConfig?> {
            return arrayOfNulls(size)
        }
    }

}
