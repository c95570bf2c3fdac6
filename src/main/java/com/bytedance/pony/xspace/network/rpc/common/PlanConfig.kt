/*
 * Holds a plan's optional subject, grade and study scene. Gson fills each one through
 * EnumIntSerializer. Each is parcelled as a 1/0 presence flag, followed by the enum constant's
 * name when present. createFromParcel reads the three pairs in the same order writeToParcel writes
 * them, so reordering either side would feed one enum's name into another's valueOf.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 学习规划中的几个配置
 */
data class PlanConfig(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("scene")
    val scene: StudyScene?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, subject set, grade null and scene set writes 1, subject name, 0, 1, scene
        // name.
        if (subject != null) {
            dest.writeInt(1)
            dest.writeString(subject.name)
        } else {
            dest.writeInt(0)
        }
        if (grade != null) {
            dest.writeInt(1)
            dest.writeString(grade.name)
        } else {
            dest.writeInt(0)
        }
        if (scene != null) {
            dest.writeInt(1)
            dest.writeString(scene.name)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanConfig> {
            override fun createFromParcel(parcel: Parcel): PlanConfig {
                return PlanConfig(
                    if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) StudyScene.valueOf(parcel.readString()!!) else null,
                )
            }

            override fun newArray(size: Int): Array<PlanConfig?> {
                return arrayOfNulls(size)
            }

        }
    }
}
