/*
 * Carries a student behavior record for the V2 request. It uses the same fields, JSON keys, enum
 * adapter and parcel layout as CreateStudentBehaviorDataRequest: a 0/1 presence int for
 * behaviorKind, its constant name when present, then the possibly null behaviorData string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.BehaviorKind
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataV2Request(
    @SerializedName("behavior_kind") @JsonAdapter(EnumIntSerializer::class) val behaviorKind: BehaviorKind?,
    @SerializedName("behavior_data") val behaviorData: String? = null
) : Parcelable {
    /**
     * Reads back in write order. The flag decides whether a name string follows, and valueOf fails
     * if that name is not a BehaviorKind constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { BehaviorKind.valueOf(parcel.readString()!!) },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name rather than by position, so the presence flag must precede it
        // for the reader to know whether to expect a string.
        parcel.writeInt(behaviorKind?.let { 1 } ?: 0)
        behaviorKind?.let { parcel.writeString(behaviorKind.name) }
        parcel.writeString(behaviorData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentBehaviorDataV2Request> {
        override fun createFromParcel(parcel: Parcel): CreateStudentBehaviorDataV2Request {
            return CreateStudentBehaviorDataV2Request(parcel)
        }

        override fun newArray(size: Int): Array<CreateStudentBehaviorDataV2Request?> {
            return arrayOfNulls(size)
        }
    }
}
