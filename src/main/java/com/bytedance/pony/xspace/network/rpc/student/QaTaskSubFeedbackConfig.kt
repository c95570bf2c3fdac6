/*
 * Describes one sub-feedback option: a nullable type paired with its display name. Gson reads the
 * type through EnumIntSerializer. It is parceled as a presence int, then the type's constant name
 * when present, then the name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskSubFeedbackConfig(
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: QaTaskSubFeedbackType?,
    @SerializedName("name")
    val name: String,
) : Parcelable {

    /**
     * Reads back in writeToParcel's order. A 0 flag gives a null type without reading a string,
     * and valueOf throws on a name that matches no QaTaskSubFeedbackType constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) QaTaskSubFeedbackType.valueOf(parcel.readString() as String) else null },
        parcel.readString() as String,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        // The name is always written, so the constructor reads it unconditionally after the type.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QaTaskSubFeedbackConfig> {
            override fun createFromParcel(parcel: Parcel): QaTaskSubFeedbackConfig {
                return QaTaskSubFeedbackConfig(parcel)
            }

            override fun newArray(size: Int): Array<QaTaskSubFeedbackConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
