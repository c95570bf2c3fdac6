/*
 * Describes one slice: display and identity codes, raw content text, two lengths, an optional
 * modify flag, homework and content type. Gson reads it from JSON, and it can be passed as a
 * Parcelable. The Parcel constructor reads fields in the order writeToParcel writes them. Nested
 * SliceHomework and SliceContent use their own parcel code.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SliceData(
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_code")
    val identityCode: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("total_length")
    val totalLength: Int,
    @SerializedName("module_end_len")
    val moduleEndLen: Int,
    @SerializedName("modify_required")
    val modifyRequired: Boolean?,
    @SerializedName("homework")
    val homework: SliceHomework?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("content_type")
    val contentType: ContentType?,
    @Transient
    var contentBean: SliceContent,
) : Parcelable {
    /**
     * The three leading strings are read with !!, so a null string in the parcel throws a
     * NullPointerException instead of building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            SliceHomework.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // The enum comes back by name, so a name that is not a ContentType constant makes
            // valueOf throw IllegalArgumentException.
            ContentType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        SliceContent.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayCode)
        parcel.writeString(identityCode)
        parcel.writeString(content)
        parcel.writeInt(totalLength)
        parcel.writeInt(moduleEndLen)
        // A nullable Boolean takes two ints: false writes 1,0, true writes 1,1, and null writes
        // only 0.
        if (modifyRequired != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (modifyRequired) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (homework != null) {
            parcel.writeInt(1)
            homework.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (contentType != null) {
            parcel.writeInt(1)
            parcel.writeString(contentType.name)
        } else {
            parcel.writeInt(0)
        }
        // contentBean has no presence flag, so it is always written and read last.
        contentBean.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceData> {
            override fun createFromParcel(parcel: Parcel): SliceData {
                return SliceData(parcel)
            }

            override fun newArray(size: Int): Array<SliceData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
