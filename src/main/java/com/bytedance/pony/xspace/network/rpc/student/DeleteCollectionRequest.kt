/*
 * Requests deletion of collections, lessons and tags by id in one call, as three id lists under
 * the Gson keys collection_ids, lesson_ids and tags. In a parcel, each list becomes an int count
 * followed by that many longs, always in the order collections, lessons, tags.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeleteCollectionRequest(
    @SerializedName("collection_ids") val collectionIds: List<Long>,
    @SerializedName("lesson_ids") val lessonIds: List<Long>,
    @SerializedName("tags") val tags: List<Long>
) : Parcelable {
    // Each list is read as its size followed by that many longs
    constructor(parcel: Parcel) : this(
        ArrayList<Long>().apply { (0 until parcel.readInt()).forEach { add(parcel.readLong()) } },
        ArrayList<Long>().apply { (0 until parcel.readInt()).forEach { add(parcel.readLong()) } },
        ArrayList<Long>().apply { (0 until parcel.readInt()).forEach { add(parcel.readLong()) } }
    )

    /**
     * The write order must match the constructor's read order. For example, collectionIds [7, 9]
     * with empty lessonIds and tags writes 2, 7, 9, 0, 0, and each empty list reads back as an
     * empty ArrayList.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(collectionIds.size)
        collectionIds.forEach {
            parcel.writeLong(it)
        }

        parcel.writeInt(lessonIds.size)
        lessonIds.forEach {
            parcel.writeLong(it)
        }

        parcel.writeInt(tags.size)
        tags.forEach {
            parcel.writeLong(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCollectionRequest> {
        override fun createFromParcel(parcel: Parcel): DeleteCollectionRequest {
            return DeleteCollectionRequest(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCollectionRequest?> {
            return arrayOfNulls(size)
        }
    }
}
