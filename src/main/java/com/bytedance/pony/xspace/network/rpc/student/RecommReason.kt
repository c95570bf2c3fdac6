/*
 * Holds a recommendation reason as an ordered list of text pieces. Gson fills it from "elements".
 * It is parcelled by writing the count and then each RecommReasonEle, and the Parcel constructor
 * reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommReason(
    @SerializedName("elements") val elements: List<RecommReasonEle>
) : Parcelable {
    /**
     * Builds exactly as many elements as the leading count says, so an empty list round-trips as a
     * lone 0.
     */
    constructor(source: Parcel) : this(
        List(source.readInt()) { RecommReasonEle.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    // Element count first, then each element written inline without a null marker
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(elements.size)
        for (element in elements) {
            element.writeToParcel(this, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommReason> = object : Parcelable.Creator<RecommReason> {
            override fun createFromParcel(source: Parcel): RecommReason = RecommReason(source)
            override fun newArray(size: Int): Array<RecommReason?> = arrayOfNulls(size)
        }
    }
}
