/*
 * Holds one lesson record that Gson builds from JSON, and lets it be passed between Android
 * components as a Parcelable. Each enum field carries an EnumIntSerializer adapter, and each is
 * nullable. writeToParcel fixes the byte layout by writing the fields in declaration order.
 * CREATOR.createFromParcel reads them back in that same order and passes them positionally to the
 * constructor. Nullable enums travel as a presence flag followed by the constant name, booleans
 * travel as ints, and the knowledge list travels as a count followed by each entry's own parcel
 * data.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * createFromParcel passes the constructor parameters by position, so reordering or adding a
 * parameter needs matching changes in both parceling methods.
 */
data class LessonDataV2 (
    @SerializedName("lesson_id") val lessonId: Long,    //课节id
    @SerializedName("lesson_name") val lessonName: String, //课节名称
    @SerializedName("subject") @JsonAdapter(EnumIntSerializer::class) val subject: Subject?, //课节学科
    @SerializedName("department") @JsonAdapter(EnumIntSerializer::class) val department: Department?, //课节部门
    @SerializedName("grade") @JsonAdapter(EnumIntSerializer::class) val grade: Grade?,
    @SerializedName("zone") @JsonAdapter(EnumIntSerializer::class) val zone: Zone?,
    @SerializedName("kind") @JsonAdapter(EnumIntSerializer::class) val kind: LessonKind?, //课节类型
    @SerializedName("lesson_difficulty") @JsonAdapter(EnumIntSerializer::class) val lessonDifficulty: LessonDifficulty?, //课节难度
    @SerializedName("teacher_id") val teacherId: Long, //老师id
    @SerializedName("usage_type") @JsonAdapter(EnumIntSerializer::class) val usageType: LessonUsageType?, //上课方式
    @SerializedName("is_test") val isTest: Boolean, //测试课节
    @SerializedName("lesson_group_id") val lessonGroupId: Long, //所属课程id
    @SerializedName("is_unlock") val isUnlock: Boolean, //学员是否能进入
    @SerializedName("description") val description: String, //描述
    @SerializedName("teacher_em_label_id") val teacherEmLabelId: Long, //课节标签
    @SerializedName("tl_knowledge") val tlKnowledge: List<TLknowledgeStruct>, //课节知识点
    @SerializedName("publish_status") val publishStatus: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonDataV2> = object : Parcelable.Creator<LessonDataV2> {
            // The reads must mirror writeToParcel exactly, in both order and type, or every later
            // read is misaligned. For example, for a null subject the flag 0 is read, and the next
            // readInt is then department's flag.
            override fun createFromParcel(`in` : Parcel) : LessonDataV2 {
                // For each nullable enum, a string is read only after a nonzero flag, and valueOf
                // throws if that name is not a constant of the enum.
                return LessonDataV2(
                    `in`.readLong(),
                    `in`.readString()!!,
                    if (`in`.readInt() != 0) Subject.valueOf(`in`.readString() !!) else null,
                    if (`in`.readInt() != 0) Department.valueOf(`in`.readString() !!) else null,
                    if (`in`.readInt() != 0) Grade.valueOf(`in`.readString() !!) else null,
                    if (`in`.readInt() != 0) Zone.valueOf(`in`.readString() !!) else null,
                    if (`in`.readInt() != 0) LessonKind.valueOf(`in`.readString() !!) else null,
                    if (`in`.readInt() != 0) LessonDifficulty.valueOf(`in`.readString() !!) else null,
                    `in`.readLong(),
                    if (`in`.readInt() != 0) LessonUsageType.valueOf(`in`.readString() !!) else null,
                    `in`.readInt() != 0,
                    `in`.readLong(),
                    `in`.readInt() != 0,
                    `in`.readString()!!,
                    `in`.readLong(),
                    run {
                        // count followed by the knowledge entries
                        val size = `in`.readInt()
                        // The list is presized to the count read, and an empty list reads a count
                        // of 0 and no entries.
                        val qinAry = ArrayList<TLknowledgeStruct>(size)
                        repeat(size) {
                            // Each entry consumes its own fields from the same parcel, so
                            // TLknowledgeStruct's read and write layouts must stay in step with
                            // each other.
                            qinAry.add(TLknowledgeStruct.CREATOR.createFromParcel(`in`))
                        }
                        qinAry
                    },
                    `in`.readInt()
                )
            }

            // Returns a null-filled array of the requested length, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<LessonDataV2?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeLong(lessonId)
        // The read side applies !! to this string, so only a non-null name round-trips.
        destination.writeString(lessonName)
        // A present enum is written as flag 1 followed by its constant name, and a null one as 0
        // alone, so renaming a constant breaks restoring by valueOf.
        if(null != subject){
            destination.writeInt(1)
            destination.writeString(subject.name)
        }else{
            destination.writeInt(0)
        }
        if(null != department){
            destination.writeInt(1)
            destination.writeString(department.name)
        }else{
            destination.writeInt(0)
        }
        if(null != grade){
            destination.writeInt(1)
            destination.writeString(grade.name)
        }else{
            destination.writeInt(0)
        }
        if(null != zone){
            destination.writeInt(1)
            destination.writeString(zone.name)
        }else{
            destination.writeInt(0)
        }
        if(null != kind){
            destination.writeInt(1)
            destination.writeString(kind.name)
        }else{
            destination.writeInt(0)
        }
        if(null != lessonDifficulty){
            destination.writeInt(1)
            destination.writeString(lessonDifficulty.name)
        }else{
            destination.writeInt(0)
        }
        // teacherId sits between lessonDifficulty and usageType here, which matches its position
        // in the read sequence.
        destination.writeLong(teacherId)
        if(null != usageType){
            destination.writeInt(1)
            destination.writeString(usageType.name)
        }else{
            destination.writeInt(0)
        }
        // A Boolean is written as 1 or 0, and the reader turns it back with != 0.
        destination.writeInt((if (isTest) 1 else 0))
        destination.writeLong(lessonGroupId)
        destination.writeInt((if (isUnlock) 1 else 0))
        destination.writeString(description)
        destination.writeLong(teacherEmLabelId)
        // The count goes first so the reader knows how many entries follow.
        destination.writeInt(tlKnowledge.size)
        tlKnowledge.forEach {
            // Each entry is written with flags 0 whatever flags this method received.
            it.writeToParcel(destination, 0)
        }

        // publishStatus is written last, and createFromParcel reads it last.
        destination.writeInt(publishStatus)
    }

}
