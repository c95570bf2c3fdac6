/*
 * Describes one condition on a jump: a condition type, a list of doubles, an optional integer and
 * a choice type, which JumpInfo holds in a list. Gson reads both enum fields through
 * EnumIntSerializer. For parcelling, every field is nullable, and each is written as a flag int
 * followed by its value only when present. Enum fields are stored by constant name. The Parcel
 * constructor has to read them in the same order: type, range, aiRange, choiceType.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class JumpInfoCondition(@SerializedName("type")
                             @JsonAdapter(value = EnumIntSerializer::class)
                             val type: JumpInfoConditionType?,
                             @SerializedName("range")
                             val range: List<Double>?,
                             @SerializedName("ai_range")
                             val aiRange: Int?,
                             @SerializedName("choice_type")
                             @JsonAdapter(value = EnumIntSerializer::class)
                             val choiceType: ComponentResult?): Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) JumpInfoConditionType.valueOf(parcel.readString()!!) else null,
            if (parcel.readInt() != 0) mutableListOf<Double>().apply {
                // The element count is read before the doubles. Example: range [0.6, 1.0] is
                // stored as 1, 2, 0.6, 1.0, and this loop reads two doubles back.
                val listSize = parcel.readInt()
                (0 until listSize).forEach { _ ->
                    add(parcel.readDouble())
                }
            } else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) ComponentResult.valueOf(parcel.readString()!!) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            // The name is written, not the ordinal, so valueOf on the reading side needs a
            // constant with that exact name.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        if (range != null) {
            parcel.writeInt(1)
            parcel.writeInt(range.size)
            range.forEach {
                parcel.writeDouble(it)
            }
        } else {
            parcel.writeInt(0)
        }
        // aiRange uses the same flag-then-value form as the other nullable numbers. A null value
        // writes only the 0 flag.
        if (aiRange != null) {
            parcel.writeInt(1)
            parcel.writeInt(aiRange)
        } else {
            parcel.writeInt(0)
        }
        // choiceType follows the same name-based scheme as type and is restored with
        // ComponentResult.valueOf.
        if (choiceType != null) {
            parcel.writeInt(1)
            parcel.writeString(choiceType.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JumpInfoCondition> {
        override fun createFromParcel(parcel: Parcel): JumpInfoCondition {
            return JumpInfoCondition(parcel)
        }

        override fun newArray(size: Int): Array<JumpInfoCondition?> {
            return arrayOfNulls(size)
        }
    }
}
