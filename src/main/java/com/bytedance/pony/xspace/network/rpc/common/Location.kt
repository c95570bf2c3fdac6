/*
 * Bundles identifiers for a sub-item, an option and an answer, together with a type, a custom type
 * and an extra string. It is read from JSON with capitalized keys and passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel handle the seven fields in one
 * fixed order: long, int, int, string, long, string, string. Changing one side alone would misread
 * every later field.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("SubItemID") val subItemID: Long,
    @SerializedName("Type") val type: Int,
    @SerializedName("OptionID") val optionID: Int,
    @SerializedName("OptionKey") val optionKey: String,
    @SerializedName("AnswerID") val answerID: Long,
    @SerializedName("CustomType") val customType: String,
    @SerializedName("Extra") val extra: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            // Each string slot goes through a !! check, so reading throws if the parcel holds a
            // null there.
            return Location(
                subItemID = parcel.readLong(),
                type = parcel.readInt(),
                optionID = parcel.readInt(),
                optionKey = parcel.readString()!!,
                answerID = parcel.readLong(),
                customType = parcel.readString()!!,
                extra = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must match the named arguments in createFromParcel field for field, since a
     * parcel holds no keys.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(subItemID)
            writeInt(type)
            writeInt(optionID)
            writeString(optionKey)
            writeLong(answerID)
            writeString(customType)
            writeString(extra)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
