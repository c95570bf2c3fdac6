/*
 * Holds the filters for asking a user's latest course start date: subject, grade, zone and course
 * scene, all optional, plus an optional token. For JSON, Gson writes the four enums through
 * EnumIntSerializer under their snake-case keys. For Android parcels, writeToParcel stores each
 * enum as a presence flag followed by its constant name, then the token. createFromParcel reads
 * these values back in the same order, so the two methods must always change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.StudyScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 获取用户最新的开课时间
 */
data class GetUserLatestStartDateRequest(
    /** 学科类型 */
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,

    /** 年级类型 */
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,

    /** 地区类型 */
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,

    /** 课程类型 */
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?,

    /** token */
    @SerializedName("token")
    val token: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each nullable enum becomes an int flag, 1 if present and 0 if null, and its name is written
     * only when the flag is 1; for example, a null subject with a set grade writes 0, then 1, then
     * the grade's name. The flags argument is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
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
        if (zone != null) {
            dest.writeInt(1)
            dest.writeString(zone.name)
        } else {
            dest.writeInt(0)
        }
        if (scene != null) {
            dest.writeInt(1)
            dest.writeString(scene.name)
        } else {
            dest.writeInt(0)
        }
        // The token needs no flag because writeString accepts null, and readString then returns
        // null for it.
        dest.writeString(token)
    }

    /**
     * The companion is named CREATOR because Android looks up a Parcelable's creator by that
     * static field name.
     */
    companion object CREATOR : Parcelable.Creator<GetUserLatestStartDateRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserLatestStartDateRequest {
            // Arguments are read in exactly the order they were written: four flag and name pairs,
            // then the token. Any mismatch shifts every later value.
            return GetUserLatestStartDateRequest(
                if (parcel.readInt() != 0) {
                    // valueOf throws IllegalArgumentException if the stored name is not a constant
                    // of the reader's Subject enum. The same holds for the other three enums.
                    Subject.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    Grade.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    Zone.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    StudyScene.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GetUserLatestStartDateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
