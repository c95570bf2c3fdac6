/*
 * Describes a study plan config query in which every filter is optional: subject, grade, zone and
 * scene enums plus a token string, named for Gson by snake_case keys. In a Parcel each enum gets
 * an int presence flag and, if set, its constant name. The token is written with writeString
 * alone, because writeString accepts null and readString gives it back. createFromParcel reads the
 * same sequence back and must match writeToParcel field for field.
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

data class GetStudyPlanConfigRequest(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject? = null,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade? = null,
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone? = null,
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene? = null,
    @SerializedName("token")
    val token: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With only grade set, the parcel holds 0, 1, the grade's name, 0, 0, then the null token.
        parcel.writeInt(if (subject == null) 0 else 1)
        subject?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (grade == null) 0 else 1)
        grade?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (zone == null) 0 else 1)
        zone?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (scene == null) 0 else 1)
        scene?.let { parcel.writeString(it.name) }
        parcel.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<GetStudyPlanConfigRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudyPlanConfigRequest {
            return GetStudyPlanConfigRequest(
                subject = if (parcel.readInt() != 0) {
                    // The `!!` relies on the flag, since a 1 is always followed by a name here;
                    // valueOf throws if that name is not a Subject constant.
                    Subject.valueOf(parcel.readString()!!)
                } else null,
                grade = if (parcel.readInt() != 0) {
                    Grade.valueOf(parcel.readString()!!)
                } else null,
                zone = if (parcel.readInt() != 0) {
                    Zone.valueOf(parcel.readString()!!)
                } else null,
                scene = if (parcel.readInt() != 0) {
                    StudyScene.valueOf(parcel.readString()!!)
                } else null,
                token = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GetStudyPlanConfigRequest?> {
            return arrayOfNulls(size)
        }
    }
}
