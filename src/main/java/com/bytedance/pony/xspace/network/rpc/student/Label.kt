/*
 * Describes a label with optional kind, type and satisfaction enums, two int fields and a content
 * string, read by Gson from the keys given in @SerializedName. The enum fields pass through
 * EnumIntSerializer on the JSON side. As a Parcelable, writeToParcel first writes the three
 * nullable enums, each as an int flag followed by the constant name when present, then the two
 * ints and the content string. Creator.createFromParcel must read them in exactly that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LabelKind
import com.bytedance.pony.xspace.network.rpc.common.LabelType
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Label(
    @SerializedName("label_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val labelKind: LabelKind?,
    @SerializedName("label_type")
    @JsonAdapter(EnumIntSerializer::class)
    val labelType: LabelType?,
    @SerializedName("satisfaction_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val satisfactionKind: SatisfactionKind?,
    @SerializedName("label_info")
    val labelInfo: Int,
    @SerializedName("satisfaction_info")
    val satisfactionInfo: Int,
    @SerializedName("content")
    val content: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Label> = Creator()
    }

    class Creator : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            // The three flag-guarded reads come first because the writer emits them first. A null
            // labelType, for instance, leaves only a 0 in its slot, so the next readInt is already
            // the satisfactionKind flag.
            return Label(
                labelKind = if (parcel.readInt() != 0) LabelKind.valueOf(parcel.readString()!!) else null,
                labelType = if (parcel.readInt() != 0) LabelType.valueOf(parcel.readString()!!) else null,
                satisfactionKind = if (parcel.readInt() != 0) SatisfactionKind.valueOf(parcel.readString()!!) else null,
                labelInfo = parcel.readInt(),
                satisfactionInfo = parcel.readInt(),
                content = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * labelInfo and satisfactionInfo are non-null Ints, so they are written without a flag.
     * content is read back with !!, which fails if it was written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (labelKind != null) {
            parcel.writeInt(1)
            parcel.writeString(labelKind.name)
        } else {
            parcel.writeInt(0)
        }
        if (labelType != null) {
            parcel.writeInt(1)
            parcel.writeString(labelType.name)
        } else {
            parcel.writeInt(0)
        }
        if (satisfactionKind != null) {
            parcel.writeInt(1)
            parcel.writeString(satisfactionKind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(labelInfo)
        parcel.writeInt(satisfactionInfo)
        parcel.writeString(content)
    }
}
