/*
 * Carries a lesson id, an optional satisfaction kind and an optional container id, which Gson maps
 * to snake_case JSON keys and which can also be flattened into an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must visit the fields in the same order. Each nullable field is
 * preceded by an int flag, 0 for null and 1 for present, so the reader knows whether a value
 * follows.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentSatisfactionInfoRequest(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("satisfaction_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val satisfactionKind: SatisfactionKind?,
    @SerializedName("container_id")
    val containerId: Long? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        // The enum is written by its constant name and restored with valueOf, which throws if the
        // name matches no SatisfactionKind constant.
        parcel.writeInt(if (satisfactionKind == null) 0 else 1)
        satisfactionKind?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (containerId == null) 0 else 1)
        containerId?.let { parcel.writeLong(it) }
    }

    companion object CREATOR : Parcelable.Creator<GetStudentSatisfactionInfoRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudentSatisfactionInfoRequest {
            return GetStudentSatisfactionInfoRequest(
                lessonId = parcel.readLong(),
                satisfactionKind = if (parcel.readInt() != 0) {
                    SatisfactionKind.valueOf(parcel.readString()!!)
                } else null,
                containerId =if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null
            )
        }

        override fun newArray(size: Int): Array<GetStudentSatisfactionInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
