/*
 * Describes a top-level dictionary collection: its type, id, name, collection count, subject and
 * the lesson dictionaries under it. Gson fills it from JSON and uses EnumIntSerializer for the
 * type field. The Parcel layout is fixed: the type flag and name, id, name, count and subject come
 * first. The list size follows, then each LessonDictionary, and the private constructor reads in
 * that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TopDictionary(
    @SerializedName("top_dictionary_type")
    @JsonAdapter(EnumIntSerializer::class)
    val topDictionaryType: TopDictionaryType?,

    @SerializedName("top_dictionary_id")
    val topDictionaryId: Long,

    @SerializedName("top_dictionary_name")
    val topDictionaryName: String,

    @SerializedName("collection_num")
    val collectionNum: Long,

    @SerializedName("subject")
    val subject: String,

    @SerializedName("lesson_dictionary")
    val lessonDictionary: List<LessonDictionary>,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) TopDictionaryType.valueOf(parcel.readString()!!) else null },
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        ArrayList<LessonDictionary>().apply {
            // The size written just before the items sets how many LessonDictionary objects are
            // read back. The list is non-null here, so an empty list is written as size 0 with no
            // items.
            repeat(parcel.readInt()) {
                add(LessonDictionary.CREATOR.createFromParcel(parcel))
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (topDictionaryType != null) {
            parcel.writeInt(1)
            parcel.writeString(topDictionaryType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(topDictionaryId)
        parcel.writeString(topDictionaryName)
        parcel.writeLong(collectionNum)
        parcel.writeString(subject)
        parcel.writeInt(lessonDictionary.size)
        lessonDictionary.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopDictionary> {
        override fun createFromParcel(parcel: Parcel): TopDictionary {
            return TopDictionary(parcel)
        }

        override fun newArray(size: Int): Array<TopDictionary?> {
            return arrayOfNulls(size)
        }
    }
}
