/*
 * Requests an update of a component's screenshot, identified by course, lesson, slice and
 * component ids, and is serialized by Gson and parcelable. All fields are non-null, so the parcel
 * is a fixed sequence of three Longs followed by two Strings, with no presence flags.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateRequest(
    @SerializedName("course_id")
    val courseId: Long,

    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("slice_id")
    val sliceId: Long,

    @SerializedName("component_id")
    val componentId: String,

    @SerializedName("screenshot")
    val screenshot: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        parcel.writeString(screenshot)
    }

    companion object CREATOR : Parcelable.Creator<ComponentScreenshotUpdateRequest> {
        /**
         * Fields are read in write order. The !! on both strings holds for parcels written by
         * writeToParcel, but a parcel with a null in either slot throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): ComponentScreenshotUpdateRequest {
            return ComponentScreenshotUpdateRequest(
                courseId = parcel.readLong(),
                lessonId = parcel.readLong(),
                sliceId = parcel.readLong(),
                componentId = parcel.readString()!!,
                screenshot = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ComponentScreenshotUpdateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
