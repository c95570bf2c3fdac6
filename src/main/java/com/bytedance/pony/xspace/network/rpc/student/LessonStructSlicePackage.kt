/*
 * Holds one slice package's id, name and route id as Gson decodes them, and flattens them into a
 * Parcel as long, string, long. LessonStructModule embeds these records by calling writeToParcel
 * and createFromParcel directly.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonStructSlicePackage(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("route_id")
    val routeId: Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LessonStructSlicePackage> {
        override fun createFromParcel(parcel: Parcel): LessonStructSlicePackage {
            // Fields are read in the order writeToParcel writes them, and because name is declared
            // non-null, a null string in the parcel throws at the !!.
            return LessonStructSlicePackage(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                routeId = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LessonStructSlicePackage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeLong(routeId)
    }
}
