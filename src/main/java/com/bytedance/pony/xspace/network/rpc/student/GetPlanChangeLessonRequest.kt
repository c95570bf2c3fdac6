/*
 * Describes a request for the lesson schedule after a user plan change. It holds a required plan
 * id, an optional start time, and optional subject, grade, zone and scene filters, each enum sent
 * to JSON as an int through EnumIntSerializer. For Parcel transport the id is written first as a
 * bare long. Each optional field follows as a 0/1 presence int plus, when 1, its long value or
 * enum constant name. The Parcel constructor must read these in the same order, so adding a field
 * means placing it at the same position on both sides.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.StudyScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.SerializedName

// 获取计划变更后课程安排请求
data class GetPlanChangeLessonRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("start_time")
    val startTime: Long? = null,
    @SerializedName("subject")
    @com.google.gson.annotations.JsonAdapter(EnumIntSerializer::class)
    val subject: Subject? = null,
    @SerializedName("grade")
    @com.google.gson.annotations.JsonAdapter(EnumIntSerializer::class)
    val grade: Grade? = null,
    @SerializedName("zone")
    @com.google.gson.annotations.JsonAdapter(EnumIntSerializer::class)
    val zone: Zone? = null,
    @SerializedName("scene")
    @com.google.gson.annotations.JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene? = null
) : Parcelable {
    /**
     * userPlanId is read first with no flag because its type is non-null, mirroring the bare
     * writeLong at the start of writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // Each enum is rebuilt by name. valueOf throws IllegalArgumentException for a name
            // matching no constant, and the !! throws if the string read is null.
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
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No flag precedes the id, so the reader must take the first long unconditionally.
        parcel.writeLong(userPlanId)
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        }
        if (subject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stores the constant's name rather than its ordinal, so reordering the enum's
            // constants does not change what the reader's valueOf receives.
            parcel.writeString(subject.name)
        }
        if (grade == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        }
        if (zone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        }
        if (scene == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(scene.name)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetPlanChangeLessonRequest> {
        override fun createFromParcel(parcel: Parcel): GetPlanChangeLessonRequest {
            return GetPlanChangeLessonRequest(parcel)
        }

        override fun newArray(size: Int): Array<GetPlanChangeLessonRequest?> {
            return arrayOfNulls(size)
        }
    }
}
