/*
 * Holds one page of teachers, the total count and a status block from a teacher list reply.
 * Writing and reading use the same layout. The list gets a presence flag and a size, and total
 * gets a presence flag. StatusInfo comes last, written by its own writeToParcel and read back by
 * its CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.google.gson.annotations.SerializedName

data class TeacherListResponse(
    @SerializedName("teachers")
    val teachers: List<TeacherInfo>?,

    @SerializedName("total")
    val total: Int?,

    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) {
                ArrayList<TeacherInfo>().apply {
                    repeat(parcel.readInt()) {
                        add(TeacherInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
        },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        StatusInfo.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (teachers != null) {
            parcel.writeInt(1)
            parcel.writeInt(teachers.size)
            teachers.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (total != null) {
            parcel.writeInt(1)
            parcel.writeInt(total)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherListResponse> {
        override fun createFromParcel(parcel: Parcel): TeacherListResponse {
            return TeacherListResponse(parcel)
        }

        override fun newArray(size: Int): Array<TeacherListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
