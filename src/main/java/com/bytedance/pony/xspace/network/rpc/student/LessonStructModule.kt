/*
 * Groups a lesson module's id and name with its ordered slice packages, which Gson decodes with
 * the name under the key "Name". In the parcel the list is stored as a count followed by each
 * package's fields inline.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonStructModule(
    @SerializedName("id")
    val id: Long,
    @SerializedName("Name")
    val name: String,
    @SerializedName("slice_packages")
    val slicePackages: List<LessonStructSlicePackage>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LessonStructModule> {
        override fun createFromParcel(parcel: Parcel): LessonStructModule {
            return LessonStructModule(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                slicePackages = (0 until parcel.readInt()).map {
                    LessonStructSlicePackage.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<LessonStructModule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeInt(slicePackages.size)
        for (lssp in slicePackages) {
            // Each package appends its fields directly, so the reader must know the element type,
            // and the flags value is not passed on.
            lssp.writeToParcel(dest, 0)
        }
    }
}
