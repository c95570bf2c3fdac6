/*
 * Holds one slice's content: a required main element list and optional video, component and
 * picture lists. Gson fills it from JSON, and as a Parcelable it can move between Android
 * components. writeToParcel and the Parcel constructor share one layout. First come main's count
 * and elements. Each optional list then gets a 1/0 presence int, followed when it is 1 by a count
 * and the elements. CREATOR rebuilds an instance through the Parcel constructor, so both sides
 * must keep the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SliceContentV2(
    @SerializedName("main")
    val main: List<MainElement>,
    @SerializedName("videos")
    val videos: List<VideoV2>?,
    @SerializedName("components")
    val components: List<ComponentData>?,
    @SerializedName("pictures")
    val pictures: List<Picture>?,
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel wrote them. Each element's CREATOR reads its
     * own bytes, so one mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<MainElement>().apply {
            repeat(parcel.readInt()) {
                add(MainElement.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) {
            mutableListOf<VideoV2>().apply {
                repeat(parcel.readInt()) {
                    add(VideoV2.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            mutableListOf<ComponentData>().apply {
                repeat(parcel.readInt()) {
                    add(ComponentData.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            mutableListOf<Picture>().apply {
                repeat(parcel.readInt()) {
                    add(Picture.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // main has no presence flag because it is never null. Elements are written with flags 0,
        // not with the flags passed in.
        parcel.writeInt(main.size)
        main.forEach {
            it.writeToParcel(parcel, 0)
        }
        if (videos != null) {
            parcel.writeInt(1)
            parcel.writeInt(videos.size)
            videos.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (components != null) {
            parcel.writeInt(1)
            parcel.writeInt(components.size)
            components.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (pictures != null) {
            parcel.writeInt(1)
            parcel.writeInt(pictures.size)
            pictures.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceContentV2> {
            override fun createFromParcel(parcel: Parcel): SliceContentV2 {
                return SliceContentV2(parcel)
            }

            override fun newArray(size: Int): Array<SliceContentV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
