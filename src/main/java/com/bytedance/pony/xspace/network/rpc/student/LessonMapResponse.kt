/*
 * Holds a lesson map reply that Gson fills from snake_case JSON keys, and lets it travel through
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, so any change to one side must be made on the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class LessonMapResponse(
    @SerializedName("remaining_time") val remainingTime: Int,
    @SerializedName("completion_percentage") val completionPercentage: String,
    @SerializedName("modules") val modules: List<MapModule>,
    @SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        arrayListOf<MapModule>().apply {
            // This count comes from writeToParcel and tells how many MapModule entries follow, so
            // zero gives an empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(MapModule.CREATOR.createFromParcel(parcel))
            }
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(remainingTime)
        parcel.writeString(completionPercentage)
        // The size goes first so that the constructor knows how many modules to read before it
        // reaches the status info.
        parcel.writeInt(modules.size)
        modules.forEach { module ->
            module.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapResponse> {
        override fun createFromParcel(parcel: Parcel): LessonMapResponse {
            return LessonMapResponse(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapResponse?> {
            return arrayOfNulls(size)
        }
    }
}
