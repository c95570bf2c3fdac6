/*
 * Carries a string cursor and an optional count for requesting a page of records, as JSON through
 * Gson and as a Parcelable. The Parcel holds the cursor first, then a count flag and the count.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetFulfillRecordRequest(
    @SerializedName("cursor")
    val cursor: String? = null,
    @SerializedName("count")
    val count: Int? = null
) : Parcelable {
    /**
     * readString can return null, so a null cursor round-trips without a flag of its own, unlike
     * count.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().let { if (it == 0) null else source.readInt() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cursor)
        // When count is present, the lambda writes the flag 1 before the outer writeInt stores the
        // count. When count is null, only 0 is written, so count=5 yields 1, 5 and null yields 0.
        dest.writeInt(count?.let {
            dest.writeInt(1)
            it
        } ?: 0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFulfillRecordRequest> =
            object : Parcelable.Creator<GetFulfillRecordRequest> {
                override fun createFromParcel(source: Parcel): GetFulfillRecordRequest =
                    GetFulfillRecordRequest(source)

                override fun newArray(size: Int): Array<GetFulfillRecordRequest?> =
                    arrayOfNulls(size)
            }
    }
}
