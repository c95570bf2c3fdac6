/*
 * Carries one homework's id, status, status label and lock flag from JSON and makes them
 * Parcelable for passing between Android components. writeToParcel and createFromParcel must keep
 * the same field order: id, nullable status, status name, lock.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class HomeworkInfo(
    @SerializedName("homework_id")
    val homeworkId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: HomeworkStatus?,
    @SerializedName("status_name")
    val statusName: String,
    @SerializedName("lock")
    val lock: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(homeworkId)
        // A nullable status is written as a 0/1 presence flag, and the constant's name follows
        // only when the flag is 1, so the reader knows whether a string comes next.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(statusName)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (lock) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeworkInfo> {
        override fun createFromParcel(parcel: Parcel): HomeworkInfo {
            return HomeworkInfo(
                parcel.readLong(),
                if (parcel.readInt() != 0) {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // constant.
                    HomeworkStatus.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HomeworkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
