/*
 * Wraps the list of top dictionaries read from JSON and moves it across a Parcel as a count
 * followed by each TopDictionary in list order. The list is non-null, so no presence flag is
 * written. An empty list writes only the count 0 and reads back as an empty ArrayList.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CollectionDictionary(
        @SerializedName("top_dictionarys") val topDictionarys: List<TopDictionary>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionDictionary> = object : Parcelable.Creator<CollectionDictionary> {
            override fun newArray(size: Int) = arrayOfNulls<CollectionDictionary>(size)

            override fun createFromParcel(source: Parcel): CollectionDictionary =
                CollectionDictionary(source.readInt().let { size ->
                    ArrayList<TopDictionary>(size).apply {
                        for (i in 0 until size) {
                            // TopDictionary.CREATOR must read exactly what that entry's
                            // writeToParcel wrote, or every later entry is misread.
                            add(TopDictionary.CREATOR.createFromParcel(source))
                        }
                    }
                })
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(topDictionarys.size)
        for (i in 0 until topDictionarys.size) {
            topDictionarys[i].writeToParcel(dest, 0)
        }
    }
}
