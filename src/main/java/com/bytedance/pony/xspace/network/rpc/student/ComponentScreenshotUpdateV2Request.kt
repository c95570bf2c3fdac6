/*
 * Holds a component screenshot update request, keyed by lesson, slice and component ID, with the
 * screenshot sent as a string. Gson maps each property to its snake_case JSON key, and the Parcel
 * methods copy the four values in a fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("screenshot")
    val screenshot: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel stores no field names, so these two longs and then two strings must be read back
        // in exactly this order.
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        parcel.writeString(screenshot)
    }

    companion object CREATOR : Parcelable.Creator<ComponentScreenshotUpdateV2Request> {
        /**
         * The !! throws a NullPointerException if a string in the parcel was null.
         */
        override fun createFromParcel(parcel: Parcel) = ComponentScreenshotUpdateV2Request(
            lessonId = parcel.readLong(),
            sliceId = parcel.readLong(),
            componentId = parcel.readString()!!,
            screenshot = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ComponentScreenshotUpdateV2Request?> = arrayOfNulls(size)
    }
}
