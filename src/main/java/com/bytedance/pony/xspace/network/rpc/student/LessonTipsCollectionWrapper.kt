/*
 * Pairs a NoteCollection with an optional LessonTipsCollectionContent so both travel in one
 * Parcel: the note is written first, then a 1 or 0 marker, and the content only when it is
 * present.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

class LessonTipsCollectionWrapper(
    var noteCollection: NoteCollection,
    val bean: LessonTipsCollectionContent?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        noteCollection.writeToParcel(parcel, 0)
        if (bean != null) {
            parcel.writeInt(1)
            bean.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LessonTipsCollectionWrapper> {
        override fun createFromParcel(parcel: Parcel): LessonTipsCollectionWrapper {
            // Reads in write order: the note collection through its CREATOR first, then the marker
            // decides whether a content object follows or the field becomes null.
            return LessonTipsCollectionWrapper(
                NoteCollection.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) LessonTipsCollectionContent.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<LessonTipsCollectionWrapper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonTipsCollectionWrapper> = Creator()
    }
}
