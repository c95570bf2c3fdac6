/*
 * Mirrors the answer tree for grading output: each node holds an optional list of AnswerResult
 * entries and an optional list of child nodes of the same type, and is serialized through Gson
 * keys and an Android Parcel. The writer and the parcel constructor both handle results before
 * subResults, and each list carries a presence flag and then a count.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AnswerResultNode constructor(
    @SerializedName("results")
    val results: List<AnswerResult>?,
    @SerializedName("sub_results")
    val subResults: List<AnswerResultNode>?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<AnswerResult>().apply {
                repeat(parcel.readInt()) {
                    add(AnswerResult.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            // Recursion through CREATOR rebuilds nested levels depth first, in the same order the
            // children were written.
            mutableListOf<AnswerResultNode>().apply {
                repeat(parcel.readInt()) {
                    add(AnswerResultNode.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // For example, two results with subResults null write 1, 2, two AnswerResult records,
            // then 0.
            if (results != null) {
                writeInt(1)
                writeInt(results.size)
                results.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
            if (subResults != null) {
                writeInt(1)
                writeInt(subResults.size)
                subResults.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerResultNode> {
            override fun createFromParcel(parcel: Parcel) = AnswerResultNode(parcel)

            override fun newArray(size: Int) = arrayOfNulls<AnswerResultNode>(size)
        }
    }
}
