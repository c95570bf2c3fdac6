/*
 * Describes one guessing item: a question with its answer and a picture or video material, parsed
 * by Gson and passed through Android Parcels. url has no @SerializedName, so Gson maps it under
 * its own field name, and it defaults to null when not given. All nine fields, url included, are
 * written and read back in declaration order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GuessBean(
    @SerializedName("question")
    val question: String?,
    @SerializedName("type")
    val type: MediaType?,
    @SerializedName("duration")
    val duration: Double?,
    @SerializedName("picture_name")
    val pictureName: String?,
    @SerializedName("picture_url")
    val pictureUrl: String?,
    @SerializedName("material_id")
    val materialId: String?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("answer")
    val answer: String?,
    // The address of the picture or video, filled in from the lesson's materials.
    val url: String? = null
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GuessBean> = Creator()
    }

    class Creator : Parcelable.Creator<GuessBean> {
        override fun createFromParcel(parcel: Parcel): GuessBean {
            // The reads follow writeToParcel exactly; for example, a null duration writes just 0,
            // so the reader takes flag 0, skips readDouble and moves straight on to pictureName.
            return GuessBean(
                    parcel.readString(),
                    if (parcel.readInt() != 0) MediaType.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GuessBean>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        // Each nullable non-string field (type, duration, version) is preceded by a 1 or 0 flag,
        // and its value is written only after a 1; strings go straight through writeString because
        // a Parcel can hold a null string.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeDouble(duration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pictureName)
        parcel.writeString(pictureUrl)
        parcel.writeString(materialId)
        if (version != null) {
            parcel.writeInt(1)
            parcel.writeInt(version)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(answer)
        parcel.writeString(url)
    }
}
