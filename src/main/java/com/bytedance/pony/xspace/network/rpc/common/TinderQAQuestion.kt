/*
 * Carries one question from JSON through Gson and moves it between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same order:
 * first a presence flag, then the enum's name for qtype, then materialId, url and name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TinderQAQuestion(
    @SerializedName("qtype") @JsonAdapter(EnumIntSerializer::class) val qtype: TinderQAType?,
    @SerializedName("material_id") val materialId: Long,
    @SerializedName("url") val url: String?,
    @SerializedName("name") val name: String?,
) : Parcelable {

    class Creator : Parcelable.Creator<TinderQAQuestion> {
        override fun createFromParcel(parcel: android.os.Parcel): TinderQAQuestion {
            // A flag of 0 means qtype was null. Otherwise the enum is rebuilt by valueOf from its
            // written name, which throws if that name matches no constant.
            return TinderQAQuestion(
                if (parcel.readInt() == 0) null else TinderQAType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TinderQAQuestion>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        with(parcel) {
            qtype?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
            writeLong(materialId)
            writeString(url)
            writeString(name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TinderQAQuestion> = Creator()
    }
}
