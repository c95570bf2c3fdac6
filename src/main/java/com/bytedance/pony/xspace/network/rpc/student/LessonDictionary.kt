/*
 * Describes one lesson dictionary entry, mapped from JSON by Gson, and makes it Parcelable. All
 * six fields are non-null, so writeToParcel writes them in declaration order with no presence
 * flags. createFromParcel reads the same types in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonDictionary(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("lesson_dictionary_name")
    val lessonDictionaryName: String,
    @SerializedName("collection_num")
    val collectionNum: Int,
    @SerializedName("teacher_collection_num")
    val teacherCollectionNum: Int,
    @SerializedName("data_format_version")
    val dataFormatVersion: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly with no null marker, so the reader treats a null read as an
     * error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(lessonGroupId)
        parcel.writeString(lessonDictionaryName)
        parcel.writeInt(collectionNum)
        parcel.writeInt(teacherCollectionNum)
        parcel.writeString(dataFormatVersion)
    }

    companion object CREATOR : Parcelable.Creator<LessonDictionary> {
        override fun createFromParcel(parcel: Parcel): LessonDictionary {
            // Kotlin evaluates the arguments left to right, so the reads happen in write order.
            // The !! throws NullPointerException if a null string was read at either string
            // position.
            return LessonDictionary(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LessonDictionary?> {
            return arrayOfNulls(size)
        }
    }
}
