/*
 * Bundles a list of InteractionResult records, a list of StudentFeedback entries and two optional
 * summary values for Gson and Android Parcel transfer. Each list is written as its size followed
 * by each element's own parcel layout, and each optional value is preceded by a 1/0 presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InteractionResultGet(
    @SerializedName("interaction_results") val interactionResults: List<InteractionResult>,
    @SerializedName("feedback_list") val feedbackList: List<StudentFeedback>,
    @SerializedName("correct_rate") val correctRate: Int?,
    @SerializedName("all_judged") val allJudged: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<InteractionResult>().apply {
            // The count is read once when the range is built, and then exactly that many records
            // are read in sequence; a count of 0 reads nothing.
            for (i in 0 until parcel.readInt()) {
                add(InteractionResult(parcel))
            }
        },
        mutableListOf<StudentFeedback>().apply {
            for (i in 0 until parcel.readInt()) {
                add(StudentFeedback.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // allJudged is stored as int 1 or 0 after its presence flag, so true travels as 1, 1
            // and null travels as a single 0.
            parcel.readInt() != 0
        } else {
            null
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come before the elements because the constructor uses it to know how many
        // records to read.
        parcel.writeInt(interactionResults.size)
        for (result in interactionResults){
            result.writeToParcel(parcel, 0)
        }
        parcel.writeInt(feedbackList.size)
        for (result in feedbackList){
            result.writeToParcel(parcel, 0)
        }
        if (correctRate != null) {
            parcel.writeInt(1)
            parcel.writeInt(correctRate)
        } else {
            parcel.writeInt(0)
        }
        if (allJudged != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(allJudged) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResultGet> {
        override fun createFromParcel(parcel: Parcel): InteractionResultGet {
            return InteractionResultGet(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResultGet?> {
            return arrayOfNulls(size)
        }
    }
}
