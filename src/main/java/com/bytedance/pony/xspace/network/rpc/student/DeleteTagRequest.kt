/*
 * Carries the id of a tag to delete under the JSON key tag_id, and parcels as that single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeleteTagRequest(@SerializedName("tag_id")val tagId: Long) : Parcelable {
    /**
     * Reads back the one long that writeToParcel writes, which is the parcel's only content for
     * this type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tagId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteTagRequest> {
        override fun createFromParcel(parcel: Parcel): DeleteTagRequest {
            return DeleteTagRequest(parcel)
        }

        override fun newArray(size: Int): Array<DeleteTagRequest?> {
            return arrayOfNulls(size)
        }
    }
}
