/*
 * Describes one component of a map as delivered in JSON: its id, unlock state, an optional type
 * decoded from an integer by EnumIntSerializer, one Actual and a list of Possible entries.
 * writeToParcel and CREATOR keep a single field order, and the nested Actual and Possible objects
 * write and read themselves inline in that same stream.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class MapComponent(
    @SerializedName("id")
    val id: String,

    @SerializedName("unlock")
    val unlock: Boolean,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: MapComponentType?,

    @SerializedName("actual")
    val actual: Actual,

    @SerializedName("possible")
    val possible: List<Possible>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (unlock) 1 else 0)
        // type travels as a presence flag followed by the enum constant's name, not its integer
        // value; for example ShowOption writes 1 then "ShowOption", and null writes only 0.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        actual.writeToParcel(parcel, 0)
        parcel.writeInt(possible.size)
        possible.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapComponent> {
            override fun createFromParcel(parcel: Parcel) = MapComponent(
                id = parcel.readString()!!,
                unlock = parcel.readInt() != 0,
                type = if (parcel.readInt() != 0) {
                    // valueOf throws IllegalArgumentException if the name matches no constant, so
                    // the writing and reading sides must share the same enum constants.
                    MapComponentType.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                actual = Actual.CREATOR.createFromParcel(parcel),
                possible = ArrayList<Possible>().also { possible ->
                    for (i in 0 until parcel.readInt()) {
                        possible.add(Possible.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int): Array<MapComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
