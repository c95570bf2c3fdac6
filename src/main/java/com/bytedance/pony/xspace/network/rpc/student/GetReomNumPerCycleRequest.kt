/*
 * Carries the subjects and optional scene for a GetReomNumPerCycle request, serialized to JSON by
 * Gson and passed across an Android Parcel. Both enums cross the parcel by constant name. The
 * scene uses a 1/0 presence flag, while the non-null subject list is written as a count followed
 * by names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StrategyScheduleScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetReomNumPerCycleRequest(
    @SerializedName("subjects")
    val subjects: List<Subject>,
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StrategyScheduleScene?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // There is no presence flag because the list is non-null, so the count comes first. An
        // empty list writes only 0 and reads back empty.
        dest.writeInt(subjects.size)
        subjects.forEach {
            dest.writeString(it.name)
        }
        // The reader takes the scene name only when this flag is non-zero, so the flag must
        // precede the name.
        dest.writeInt(if (scene != null) 1 else 0)
        if (scene != null) {
            dest.writeString(scene.name)
        }
    }

    class Creator : Parcelable.Creator<GetReomNumPerCycleRequest> {
        override fun createFromParcel(parcel: Parcel): GetReomNumPerCycleRequest {
            return GetReomNumPerCycleRequest(
                subjects = arrayListOf<Subject>().apply {
                    repeat(parcel.readInt()) {
                        // Count 2 means exactly two names follow, and each must match a Subject
                        // constant or enumValueOf throws.
                        add(enumValueOf<Subject>(parcel.readString()!!))
                    }
                },
                scene = if (parcel.readInt() != 0) enumValueOf<StrategyScheduleScene>(
                    parcel.readString()!!
                ) else null
            )
        }

        override fun newArray(size: Int): Array<GetReomNumPerCycleRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetReomNumPerCycleRequest> = Creator()
    }
}
