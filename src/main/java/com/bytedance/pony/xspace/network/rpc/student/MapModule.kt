/*
 * Describes one map module: its id, name, unlock and completion flags, and the MapPackage entries
 * it contains. The parcel holds the scalar fields first, then the package count, then each package
 * written in place by MapPackage itself, and CREATOR reads them back in exactly that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MapModule(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("unlock")
    val unlock: Boolean,

    @SerializedName("is_over")
    val isOver: Boolean,

    @SerializedName("packages")
    val packages: List<MapPackage>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // Booleans are stored as ints, 1 for true and 0 for false; reading treats any non-zero
        // value as true.
        parcel.writeInt(if (unlock) 1 else 0)
        parcel.writeInt(if (isOver) 1 else 0)
        parcel.writeInt(packages.size)
        packages.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapModule> {
            override fun createFromParcel(parcel: Parcel) = MapModule(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                unlock = parcel.readInt() != 0,
                isOver = parcel.readInt() != 0,
                packages = ArrayList<MapPackage>().also {
                    // The count is read once as the loop bound, so a module with no packages reads
                    // back as an empty list.
                    for (i in 0 until parcel.readInt()) {
                        it.add(MapPackage.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int): Array<MapModule?> {
                return arrayOfNulls(size)
            }
        }
    }
}
