/*
 * Names the course whose outline is requested, as JSON key course_id through Gson and as a
 * Parcelable. A null id is written as a single 0. A present id is written as 1 followed by the
 * Long, and the Parcel constructor reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCourseOutlineRequest(
    @SerializedName("course_id")
    val courseId: Long? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt().let { if (it == 0) null else source.readLong() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        courseId?.run {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCourseOutlineRequest> =
            object : Parcelable.Creator<GetCourseOutlineRequest> {
                override fun createFromParcel(source: Parcel): GetCourseOutlineRequest =
                    GetCourseOutlineRequest(source)

                override fun newArray(size: Int): Array<GetCourseOutlineRequest?> =
                    arrayOfNulls(size)
            }
    }
}
