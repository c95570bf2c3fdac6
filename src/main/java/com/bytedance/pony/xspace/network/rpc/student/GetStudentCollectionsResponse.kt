/*
 * Holds a student's collections reply, with field names mapped for Gson, and lets it pass through
 * an Android Parcel. writeToParcel writes the dictionary first, then the map of keyed collection
 * lists, then the lesson list, then the status info. Creator.createFromParcel reads them back in
 * that same order, so the two methods must change together. Each map and list is written as its
 * count followed by its items, so the reader knows how many to read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetStudentCollectionsResponse(@SerializedName("collection_dictionary")
val collectionDictionary: CollectionDictionary,
@SerializedName("collections")
val collections: Map<Long, List<NoteCollection>>,
@SerializedName("lesson_list")
val lessonList: List<LessonListElement>,
@SerializedName("status_info")
val statusInfo: StatusInfo) : Parcelable {    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel has no field names, so this write order is the only thing that tells the
        // reader which value is which.
        collectionDictionary.writeToParcel(dest, 0)
        // The map is flattened as its entry count, then for each entry the long key, the list size
        // and each NoteCollection; for example {7: [a, b]} writes 1, 7, 2, a, b.
        dest.writeInt(collections.size)
        for ((collectionsKey, collectionsValue) in collections) {
            dest.writeLong(collectionsKey)
            dest.writeInt(collectionsValue.size)
            for (collectionsItem in collectionsValue) {
                collectionsItem.writeToParcel(dest, 0)
            }
        }
        dest.writeInt(lessonList.size)
        for (lessonListItem in lessonList) { lessonListItem.writeToParcel(dest, 0) }
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentCollectionsResponse> = Creator()
    }

    class Creator: Parcelable.Creator<GetStudentCollectionsResponse> {
        override fun createFromParcel(source: Parcel): GetStudentCollectionsResponse {
            val collectionDictionary = CollectionDictionary.CREATOR.createFromParcel(
                    source)
            val collectionsSize = source.readInt()
            // LinkedHashMap keeps entries in the order they were written, matching the order of
            // the map that was written.
            val collections = LinkedHashMap<Long, List<NoteCollection>>(collectionsSize)
            repeat(collectionsSize) {
                val collectionsKey = source.readLong()

                val collectionsValuesize = source.readInt()
                val collectionsValue =
                        ArrayList<NoteCollection>(collectionsValuesize)
                repeat(collectionsValuesize) {
                    collectionsValue.add(NoteCollection.CREATOR.createFromParcel(source))
                }
                // If the same key appears twice in the parcel, put keeps the later list.
                collections.put(collectionsKey, collectionsValue)
            }
            val lessonListSize = source.readInt()
            val lessonList = ArrayList<LessonListElement>(lessonListSize)
            repeat(lessonListSize) {
                lessonList.add(LessonListElement.CREATOR.createFromParcel(source))
            }
            // Read last because writeToParcel writes it last.
            val statusInfo = StatusInfo.CREATOR.createFromParcel(source)
            return GetStudentCollectionsResponse(collectionDictionary, collections, lessonList, statusInfo)
        }

        /**
         * The array starts filled with nulls, to be filled in by the caller.
         */
        override fun newArray(size: Int): Array<GetStudentCollectionsResponse?> =
                arrayOfNulls(size)
    }
}
