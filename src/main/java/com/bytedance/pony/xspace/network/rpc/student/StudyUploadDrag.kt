/*
 * Wraps a single drag type string, named drag_type for Gson and parceled as one string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StudyUploadDrag(
    @SerializedName("drag_type")
    val dragType: String
) : Parcelable {
    /**
     * readString()!! throws if the parcel holds a null, which writeToParcel never writes because
     * dragType is non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(dragType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StudyUploadDrag> {
        override fun createFromParcel(parcel: Parcel): StudyUploadDrag =
            StudyUploadDrag(parcel)

        override fun newArray(size: Int): Array<StudyUploadDrag?> = arrayOfNulls(size)
    }
}
