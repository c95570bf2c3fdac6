/*
 * Carries the subject, grade, scene, zone and token for a study-plan enter report, uses the
 * SerializedName keys for Gson, and can be passed between Android components as a Parcelable. Each
 * nullable enum is written to the parcel as an int flag, followed by the constant's name when the
 * flag is non-zero. The CREATOR reads the same fields back in the same order, so writeToParcel and
 * createFromParcel must always change together.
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

data class StudyPlanEnterReportRequest(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?, // Stands for 学科
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?, // Stands for 年级
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?, // Stands for 场景
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone? = null, // Stands for 区域
    @SerializedName("token")
    val token: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // A null enum takes only one int in the parcel: with subject = null the parcel holds 0,
        // and the reader skips readString and valueOf.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else parcel.writeInt(0)

        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else parcel.writeInt(0)

        if (scene != null) {
            parcel.writeInt(1)
            parcel.writeString(scene.name)
        } else parcel.writeInt(0)

        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        } else parcel.writeInt(0)

        // The token needs no flag, because writeString accepts null and readString gives null
        // back.
        parcel.writeString(token)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudyPlanEnterReportRequest> {
            override fun createFromParcel(p: Parcel) = p.run {
                // valueOf throws IllegalArgumentException if a stored name does not match any
                // constant of its enum.
                StudyPlanEnterReportRequest(
                    if (readInt() != 0) Subject.valueOf(readString()!!) else null,
                    if (readInt() != 0) Grade.valueOf(readString()!!) else null,
                    if (readInt() != 0) StudyScene.valueOf(readString()!!) else null,
                    if (readInt() != 0) Zone.valueOf(readString()!!) else null,
                    readString(),
                )
            }

            override fun newArray(length: Int): Array<StudyPlanEnterReportRequest?> {
                return arrayOfNulls(length)
            }
        }
    }
}
