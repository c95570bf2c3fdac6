/*
 * Request payload that names a user plan by id, with an optional token and optional subject,
 * grade, scene and zone values that Gson maps to JSON keys. It is Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must keep the same order:
 * userPlanId first, then token as a nullable string, then each enum as a 1/0 presence flag
 * followed by its name.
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
 * Only userPlanId is required; every other argument defaults to null, so a caller can build a
 * request from the id alone.
 */
data class GetUserPlanRequest(@SerializedName("user_plan_id")
                              val userPlanId: Long,
                              @SerializedName("token")
                              val token: String? = null,
                              @SerializedName("subject")
                              @JsonAdapter(EnumIntSerializer::class)
                              val subject: Subject? = null,
                              @SerializedName("grade")
                              @JsonAdapter(EnumIntSerializer::class)
                              val grade: Grade? = null,
                              @SerializedName("scene")
                              @JsonAdapter(EnumIntSerializer::class)
                              val scene: StudyScene? = null,
                              @SerializedName("zone")
                              @JsonAdapter(EnumIntSerializer::class)
                              val zone: Zone? = null) : Parcelable {
    /**
     * token needs no separate flag because Parcel.writeString accepts null and readString returns
     * it. The enums carry their own flag and are restored with valueOf, which throws if a stored
     * name no longer matches a constant.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt().run { if (this != 0) Subject.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) Grade.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) StudyScene.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) Zone.valueOf(parcel.readString()!!) else null }) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is unused. A null enum writes only a 0, so no name string follows it and
     * the constructor skips the readString for that field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        parcel.writeString(token)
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
        if (scene != null) {
            parcel.writeInt(1)
            parcel.writeString(scene.name)
        } else {
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GetUserPlanRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserPlanRequest {
            return GetUserPlanRequest(parcel)
        }

        override fun newArray(size: Int): Array<GetUserPlanRequest?> {
            return arrayOfNulls(size)
        }
    }
}
