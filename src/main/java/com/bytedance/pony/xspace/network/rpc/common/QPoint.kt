/*
 * Describes a tree of points: each node has an optional id, name, parent id, importance and child
 * points, and is read from JSON by Gson and carried between Android components in a Parcel.
 * writeToParcel and the private constructor must walk the fields in the same order, with the same
 * presence flags, or every later field is read from the wrong bytes.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QPoint(
    @SerializedName("point_id") val pointId: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("parent_id") val parentId: Long?,
    @SerializedName("importance") val importance: Int?,
    @SerializedName("sub_points") val subPoints: List<QPoint>?,
) : Parcelable {
    /**
     * Android looks this companion up by the name CREATOR; createFromParcel hands the parcel to
     * the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<QPoint> {
        override fun createFromParcel(parcel: Parcel): QPoint = QPoint(parcel)
        override fun newArray(size: Int): Array<QPoint?> = arrayOfNulls(size)
    }

    // Each nullable value is preceded by an int flag: non-zero means the value follows
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // The child count is written before the children, and each child is read by a
            // recursive createFromParcel, so the tree can nest to any depth.
            var size = parcel.readInt()
            ArrayList<QPoint>(size).apply {
                while (size != 0) {
                    add(QPoint.createFromParcel(parcel))
                    size--
                }
            }
        } else {
            null
        }
    )

    override fun describeContents(): Int = 0
    /**
     * Example: pointId 5 with every other field null writes int 1, long 5, a null string, then int
     * 0 three times.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (pointId != null) {
                writeInt(1)
                writeLong(pointId)
            } else {
                writeInt(0)
            }
            writeString(name)
            if (parentId != null) {
                writeInt(1)
                writeLong(parentId)
            } else {
                writeInt(0)
            }
            if (importance != null) {
                writeInt(1)
                writeInt(importance)
            } else {
                writeInt(0)
            }
            if (subPoints != null) {
                writeInt(1)
                writeInt(subPoints.size)
                // Each child writes itself inline with flags 0, which matches the recursive read
                // in the constructor.
                subPoints.forEach { it.writeToParcel(parcel, 0) }
            } else {
                writeInt(0)
            }
        }
    }
}
