/*
 * One content message of a question or answer, where the type, image, text or video may each be
 * missing. Each nullable object field is written as a 1/0 presence int, followed by its data only
 * when it is present. createFromParcel reads the same flags in the same order, so any change on
 * one side must be made on the other too.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 答疑内容消息
 */
data class QaContentMessageInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("message_type")
    val messageType: QaContentMessageType?,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("video")
    val video: PlayInfo?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (messageType != null) {
                writeInt(1)
                // The enum is stored by its name, not its int value. If a QaContentMessageType
                // constant is renamed, valueOf throws on parcels written with the old name.
                writeString(messageType.name)
            } else {
                writeInt(0)
            }

            if (image != null) {
                writeInt(1)
                image.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // text needs no flag because Parcel.writeString accepts null and readString gives null
            // back.
            writeString(text)

            if (video != null) {
                writeInt(1)
                video.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<QaContentMessageInfo> {
        override fun createFromParcel(source: Parcel): QaContentMessageInfo {
            return QaContentMessageInfo(
                if (source.readInt() != 0) QaContentMessageType.valueOf(source.readString()!!) else null,
                if (source.readInt() != 0) Image.CREATOR.createFromParcel(source) else null,
                source.readString(),
                if (source.readInt() != 0) PlayInfo.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<QaContentMessageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
