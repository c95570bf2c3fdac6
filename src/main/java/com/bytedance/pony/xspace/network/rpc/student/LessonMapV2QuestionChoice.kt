/*
 * Models one answer choice of a lesson map question: its name and the hidden path nodes tied to
 * it, read from JSON by Gson and carried between Android components as a Parcelable. writeToParcel
 * writes the name, then a presence flag and the list, and the Creator reads them back in the same
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonMapV2QuestionChoice(
    @SerializedName("name")
    val name: String?,
    @SerializedName("hidden_paths")
    val hiddenPaths: List<LessonMapV2HiddenNode>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if (hiddenPaths != null) {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many to read, and an
            // empty list writes 1 then 0, so it comes back empty rather than null.
            parcel.writeInt(hiddenPaths.size)
            for (hiddenNode in hiddenPaths) {
                hiddenNode.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<LessonMapV2QuestionChoice> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2QuestionChoice {
            val name = parcel.readString()
            // Presence flag, then element count, then the elements
            val hiddenPaths = if (parcel.readInt() != 0) {
                // For two hidden nodes the parcel holds 1, 2 and then two node blocks, so this
                // loop runs twice and fills a list presized to 2.
                var count = parcel.readInt()
                val list = ArrayList<LessonMapV2HiddenNode>(count)
                while (count != 0) {
                    list.add(LessonMapV2HiddenNode.CREATOR.createFromParcel(parcel))
                    count--
                }
                list
            } else {
                null
            }
            return LessonMapV2QuestionChoice(name, hiddenPaths)
        }

        override fun newArray(size: Int): Array<LessonMapV2QuestionChoice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonMapV2QuestionChoice> = Creator()
    }
}
