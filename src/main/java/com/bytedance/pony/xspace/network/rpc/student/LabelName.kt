/*
 * Pairs an optional label type with a name string, both for Gson, with the enum going through
 * EnumIntSerializer, and for Parcel transfer.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LabelType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LabelName(
    @SerializedName("label_type")
    @JsonAdapter(EnumIntSerializer::class)
    val labelType: LabelType?,
    @SerializedName("name")
    val name: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelName> = Creator()
    }

    class Creator : Parcelable.Creator<LabelName> {
        override fun createFromParcel(parcel: Parcel): LabelName {
            // A present labelType takes two slots, flag 1 and then the enum name read back with
            // valueOf. A null labelType takes a single 0, after which the name string follows
            // directly.
            return LabelName(
                labelType = if (parcel.readInt() != 0) LabelType.valueOf(parcel.readString()!!) else null,
                name = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LabelName?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must mirror the read order in Creator.createFromParcel, or every later
     * field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (labelType != null) {
            parcel.writeInt(1)
            parcel.writeString(labelType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }
}
