/*
 * Describes one feedback option as an optional type, a name and its sub-options, read by Gson and
 * parcelled for Android. The parcel holds a type presence marker with the enum name, then the name
 * string, then the sub-option count and each QaTaskSubFeedbackConfig written by its own
 * writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskFeedbackConfig(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: QaTaskFeedbackType?,
    @SerializedName("name")
    val name: String,
    @SerializedName("sub_feedback")
    val subFeedback: List<QaTaskSubFeedbackConfig>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            QaTaskFeedbackType.valueOf(parcel.readString()!!)
        },
        parcel.readString()!!,
        mutableListOf<QaTaskSubFeedbackConfig>().apply {
            // The sub-option list has no presence marker because it is non-null; the count read
            // here decides how many nested CREATOR calls consume the parcel.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(QaTaskSubFeedbackConfig.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        subFeedback.run {
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QaTaskFeedbackConfig> {
        override fun createFromParcel(parcel: Parcel): QaTaskFeedbackConfig {
            return QaTaskFeedbackConfig(parcel)
        }

        override fun newArray(size: Int): Array<QaTaskFeedbackConfig?> {
            return arrayOfNulls(size)
        }
    }
}
