/*
 * Holds a teacher sticker's use scene, sticker type and resource list. It is read from JSON and
 * passed between Android components as a Parcelable. In JSON the two enum fields go through
 * EnumIntSerializer, but in a parcel they travel by constant name. writeToParcel and
 * createFromParcel must keep one order: a presence int and a name for each enum, then the list
 * count, then each resource.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonTeacherSticker(
    @SerializedName("use_scene")
    @JsonAdapter(EnumIntSerializer::class)
    val useScene: TeacherStickerUseSceneType?,
    @SerializedName("sticker_type")
    @JsonAdapter(EnumIntSerializer::class)
    val stickerType: TeacherStickerType?,
    @SerializedName("sticker_resources")
    val stickerResources: List<TeacherStickerResource>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LessonTeacherSticker> {
        override fun createFromParcel(parcel: Parcel): LessonTeacherSticker {
            // A 0 flag restores null. A nonzero flag reads a name, and valueOf throws if that name
            // matches no constant.
            return LessonTeacherSticker(
                parcel.readInt().let { if (it != 0) parcel.readString()!!.let { enumName -> TeacherStickerUseSceneType.valueOf(enumName) } else null },
                parcel.readInt().let { if (it != 0) parcel.readString()!!.let { enumName -> TeacherStickerType.valueOf(enumName) } else null },
                mutableListOf<TeacherStickerResource>().apply {
                    // The count read here was written by writeInt(stickerResources.size), so
                    // exactly that many resources are rebuilt from the following bytes.
                    repeat(parcel.readInt()) {
                        add(TeacherStickerResource.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<LessonTeacherSticker?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Writes 1 and then the name when the field is set, or only 0 when it is null, so the
            // reader knows whether a string follows.
            useScene?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
            stickerType?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
            writeInt(stickerResources.size)
            stickerResources.forEach { it.writeToParcel(parcel, 0) }
        }
    }

}
