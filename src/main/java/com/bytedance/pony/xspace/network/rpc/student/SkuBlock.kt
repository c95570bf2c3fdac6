/*
 * Bundles a SKU with its course and exhibit item for JSON parsing and Parcel transfer. Each nested
 * part writes and reads its own fields.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SkuBlock(
    @SerializedName("sku")
    val sku: BaseSku,
    @SerializedName("course")
    val course: BaseCourse,
    @SerializedName("exhibit_item")
    val exhibitItem: BaseExhibitItem
) : Parcelable {
    /**
     * Each nested creator reads its part from the shared parcel in turn. The order sku, course,
     * exhibitItem must therefore match writeToParcel, and a change to any nested layout shifts the
     * reads that follow it.
     */
    constructor(parcel: Parcel) : this(
        BaseSku.CREATOR.createFromParcel(parcel),
        BaseCourse.CREATOR.createFromParcel(parcel),
        BaseExhibitItem.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sku.writeToParcel(parcel, 0)
        course.writeToParcel(parcel, 0)
        exhibitItem.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkuBlock> {
        override fun createFromParcel(parcel: Parcel): SkuBlock {
            return SkuBlock(parcel)
        }

        override fun newArray(size: Int): Array<SkuBlock?> {
            return arrayOfNulls(size)
        }
    }
}
