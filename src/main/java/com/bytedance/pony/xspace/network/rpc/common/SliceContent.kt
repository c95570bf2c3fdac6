/*
 * Carries one slice's content: a required list of main elements plus optional videos, components,
 * pictures and jump info, parsed by Gson and passed as a Parcelable. writeToParcel and
 * createFromParcel share one fixed order, with main first and jumpInfo last. Each optional list is
 * preceded by a 1/0 presence flag and then its size.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SliceContent(
    @SerializedName("main")
    val main: List<MainElement>,
    @SerializedName("videos")
    val videos: List<VideoData>?,
    @SerializedName("components")
    val components: List<ComponentData>?,
    @SerializedName("pictures")
    val pictures: List<MainPictures>?,
    @SerializedName("jump_info")
    val jumpInfo: SliceJumpInfo?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliceContent> {
        override fun createFromParcel(parcel: Parcel): SliceContent {
            // main is non-null, so its size is read directly with no presence flag.
            val mainSize = parcel.readInt()
            val main = mutableListOf<MainElement>()
            repeat(mainSize) {
                main.add(MainElement.CREATOR.createFromParcel(parcel))
            }
            // A flag of 0 yields null rather than an empty list, so null and empty stay different
            // values after the round trip. For example, an empty list is written as 1 then 0, and
            // null as a single 0.
            val videos = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val result = mutableListOf<VideoData>()
                repeat(size) {
                    result.add(VideoData.CREATOR.createFromParcel(parcel))
                }
                result
            } else {
                null
            }
            val components = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val result = mutableListOf<ComponentData>()
                repeat(size) {
                    result.add(ComponentData.CREATOR.createFromParcel(parcel))
                }
                result
            } else {
                null
            }
            val pictures = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val result = mutableListOf<MainPictures>()
                repeat(size) {
                    result.add(MainPictures.CREATOR.createFromParcel(parcel))
                }
                result
            } else {
                null
            }
            // jumpInfo is a single object, so its nested body follows the flag directly with no
            // size.
            val jumpInfo = if (parcel.readInt() != 0) {
                SliceJumpInfo.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            return SliceContent(main, videos, components, pictures, jumpInfo)
        }

        override fun newArray(size: Int): Array<out SliceContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each nested element writes itself in place, so its own layout must match what its CREATOR
     * reads, or every field after it shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        if (jumpInfo != null) {
            parcel.writeInt(1)
            jumpInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
