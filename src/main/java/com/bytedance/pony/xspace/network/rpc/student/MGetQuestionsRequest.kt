/*
 * Request for questions by numeric id, parcelled as an int count then one long per id, with
 * CREATOR reading the same sequence back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MGetQuestionsRequest(@SerializedName("question_ids") val questionIds: List<Long>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No null flag is written because the list is non-null; an empty list writes only a 0
        // count and reads back as an empty list.
        parcel.writeInt(questionIds.size)
        questionIds.forEach {
            parcel.writeLong(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<MGetQuestionsRequest> {
        override fun createFromParcel(parcel: Parcel): MGetQuestionsRequest {
            val questionIds = arrayListOf<Long>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readLong())
                }
            }
            return MGetQuestionsRequest(questionIds)
        }

        override fun newArray(size: Int): Array<MGetQuestionsRequest?> = arrayOfNulls(size)
    }
}
