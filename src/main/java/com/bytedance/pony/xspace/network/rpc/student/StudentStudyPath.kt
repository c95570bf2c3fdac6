/*
 * Holds a student's lesson start and finish times and study path items, read from JSON through the
 * Gson field names and passed between Android components as a Parcelable. The write order in
 * writeToParcel must match the read order in Creator.createFromParcel: start time, finish time,
 * then the path list. Each list item writes and reads itself through StudyPathItem.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StudentStudyPath(
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long?,
    @SerializedName("lesson_finish_time")
    val lessonFinishTime: Long?,
    @SerializedName("paths")
    val paths: List<StudyPathItem>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying to a local lets Kotlin smart-cast the nullable property to Long.
        val lessonStartTime = this.lessonStartTime
        if (lessonStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonStartTime)
        } else {
            parcel.writeInt(0)
        }
        val lessonFinishTime = this.lessonFinishTime
        if (lessonFinishTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonFinishTime)
        } else {
            parcel.writeInt(0)
        }
        val paths = this.paths
        if (paths != null) {
            parcel.writeInt(1)
            // The size goes before the items so the reader knows how many to read. For three items
            // the parcel holds 1, 3, then the three items.
            parcel.writeInt(paths.size)
            for (item in paths) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<StudentStudyPath> {
        override fun createFromParcel(parcel: Parcel): StudentStudyPath {
            val lessonStartTime = if (parcel.readInt() != 0) parcel.readLong() else null
            val lessonFinishTime = if (parcel.readInt() != 0) parcel.readLong() else null
            var paths: ArrayList<StudyPathItem>? = null
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                paths = ArrayList(count)
                // A count of zero leaves an empty list, which stays distinct from a null list.
                while (count != 0) {
                    paths.add(StudyPathItem.CREATOR.createFromParcel(parcel))
                    count--
                }
            }
            return StudentStudyPath(lessonStartTime, lessonFinishTime, paths)
        }

        override fun newArray(size: Int): Array<StudentStudyPath?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentStudyPath> = Creator()
    }
}
