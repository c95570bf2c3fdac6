/*
 * Holds a suit-detail reply, with fields mapped to JSON keys by Gson, and flattens it into an
 * Android Parcel. writeToParcel and the Parcel constructor handle the fields in the same order:
 * suit, skus, courseMap, then statusInfo. Each nullable field is led by a presence int. SuitInfo,
 * SkuInfo, BaseCourse and StatusInfo write and read their own bytes through their CREATOR, so a
 * change in any of them shifts every field after it.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SuitDetailResponse(
    @SerializedName("suit")
    val suit: SuitInfo?,
    @SerializedName("skus")
    val skus: List<SkuInfo>?,
    @SerializedName("course_map")
    val courseMap: Map<Long, BaseCourse>?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) SuitInfo.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt().takeIf { it != 0 }?.let {
            // The element count comes right after the presence flag. MutableList calls the creator
            // once per index, in order, so the skus come back in the order skus.forEach wrote
            // them. For example, flag 1 and length 2 consume two SkuInfo blocks.
            val length = parcel.readInt()
            MutableList(length) {
                SkuInfo.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            val length = parcel.readInt()
            // Each entry is a Long key followed by its BaseCourse. mutableMapOf keeps insertion
            // order, so the rebuilt map iterates in the order the entries were written.
            mutableMapOf<Long, BaseCourse>().apply {
                repeat(length) {
                    this[parcel.readLong()] = BaseCourse.CREATOR.createFromParcel(parcel)
                }
            }
        },
        statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The null checks smart-cast because the fields are vals. The flag int must be written
            // even when the value is null, or the reader would misread the next field.
            if (suit != null) {
                writeInt(1)
                suit.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            if (skus != null) {
                writeInt(1)
                writeInt(skus.size)
                skus.forEach { it.writeToParcel(parcel, 0) }
            } else {
                writeInt(0)
            }

            if (courseMap != null) {
                writeInt(1)
                // The size goes before the pairs because the constructor needs the count before it
                // can repeat the key/value reads.
                writeInt(courseMap.size)
                courseMap.forEach {
                    writeLong(it.key)
                    it.value.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }

            statusInfo.writeToParcel(parcel, 0)
        }
    }

    /**
     * The companion named CREATOR is what Parcel looks up to rebuild this class. newArray only
     * allocates a null-filled array.
     */
    companion object CREATOR : Parcelable.Creator<SuitDetailResponse> {
        override fun createFromParcel(parcel: Parcel): SuitDetailResponse {
            return SuitDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<SuitDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
