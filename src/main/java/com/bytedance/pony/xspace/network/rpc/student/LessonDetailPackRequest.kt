/*
 * Holds the course, lesson, module and optional collection ids that identify one lesson-detail
 * pack request. Gson maps the fields to snake_case JSON keys, and Parcelable lets the object
 * travel in an Android Parcel. writeToParcel writes three longs and then a presence flag, followed
 * by the collection id only when the flag is set. The parcel constructor reads those values back
 * in the same order, and CREATOR calls it to rebuild instances.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonDetailPackRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("collection_id")
    val collectionId: Long? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readLong() else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        // Presence flag precedes the optional collection id
        if (collectionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(collectionId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonDetailPackRequest> {
        override fun createFromParcel(parcel: Parcel): LessonDetailPackRequest {
            return LessonDetailPackRequest(parcel)
        }

        override fun newArray(size: Int): Array<LessonDetailPackRequest?> {
            return arrayOfNulls(size)
        }
    }
}
