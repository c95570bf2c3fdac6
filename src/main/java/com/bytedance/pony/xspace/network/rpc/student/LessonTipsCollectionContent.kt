/*
 * Holds a tip's title, link fields and component id, filled from JSON by Gson and copied through
 * an Android Parcel as four strings in a fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonTipsCollectionContent(
    @SerializedName("title")
    val title: String?,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("component_id")
    val componentId: String,

    @SerializedName("uri")
    val uri: String? = null
) : Parcelable {
    /**
     * Only componentId is forced non-null. The other three fields may read back as null, and the
     * defaults for url and uri apply only when callers omit them, not on this path.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(componentId)
        parcel.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonTipsCollectionContent> {
        override fun createFromParcel(parcel: Parcel): LessonTipsCollectionContent {
            return LessonTipsCollectionContent(parcel)
        }

        override fun newArray(size: Int): Array<LessonTipsCollectionContent?> {
            return arrayOfNulls(size)
        }
    }
}
