/*
 * Wraps a single MoreLesson as the request for adding a lesson, and becomes Parcelable by handing
 * all parcel work to MoreLesson's own format.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddOneMoreLessonRequest(
    // 添加课程信息
    @SerializedName("lesson")
    val lesson: MoreLesson,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddOneMoreLessonRequest> {
            override fun createFromParcel(parcel: Parcel): AddOneMoreLessonRequest {
                return AddOneMoreLessonRequest(parcel)
            }

            override fun newArray(size: Int): Array<AddOneMoreLessonRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Adds no framing of its own: the parcel holds only the MoreLesson data written by
     * writeToParcel, so this stays in step with MoreLesson.
     */
    private constructor(parcel: Parcel) : this(
        MoreLesson.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        lesson.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
