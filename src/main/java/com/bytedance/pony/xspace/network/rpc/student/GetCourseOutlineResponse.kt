/*
 * Holds a course outline reply: an optional chapter list, an optional open time and a required
 * status, read from JSON by Gson and passable through a Parcel. writeToParcel emits the chapters
 * as a flag, then the size and each Chapter. It emits the open time as a flag followed by a Long,
 * and ends with StatusInfo, which has no flag. The Parcel constructor reads back the same
 * sequence, so any added field must be written and read at the same position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Chapter
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetCourseOutlineResponse(
    @SerializedName("chapters")
    val chapters: List<Chapter>?,
    @SerializedName("open_time")
    val openTime: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt().let {
            // The size is read only after a flag of 1, so a list of 3 chapters reads as 1, 3, then
            // three Chapter records, each consuming its own fields.
            if (it == 0) null else source.readInt().let { size ->
                ArrayList<Chapter>(size).apply {
                    for (i in 0 until size) {
                        add(Chapter.CREATOR.createFromParcel(source))
                    }
                }
            }
        },
        source.readInt().let { if (it == 0) null else source.readLong() },
        StatusInfo.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        chapters?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        openTime?.run {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCourseOutlineResponse> =
            object : Parcelable.Creator<GetCourseOutlineResponse> {
                override fun createFromParcel(source: Parcel): GetCourseOutlineResponse =
                    GetCourseOutlineResponse(source)

                override fun newArray(size: Int): Array<GetCourseOutlineResponse?> =
                    arrayOfNulls(size)
            }
    }
}
