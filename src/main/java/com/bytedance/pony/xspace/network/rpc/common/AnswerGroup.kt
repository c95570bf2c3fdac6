/*
 * Holds an answer group id with a three-level nested list of strings, and flattens both into a
 * Parcel by writing each list's size before its items so the Parcel constructor can rebuild the
 * nesting level by level.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AnswerGroup(
        @SerializedName("answer_group_id")
        val answerGroupId: Int,
        @SerializedName("answer_res")
        val answerRes: List<List<List<String>>>
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them; a stored size of 0 makes the
     * range 1..0 empty, so empty levels come back as empty ArrayLists.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            ArrayList<List<List<String>>>().apply {
                for (i in 1..parcel.readInt()) {
                    add(ArrayList<List<String>>().apply {
                        for (j in 1..parcel.readInt()) {
                            add(parcel.createStringArrayList() as List<String>)
                        }
                    })
                }
            }
    )

    /**
     * For answerRes [[["a","b"]], []] this writes the id, then 2, then 1, then the list a,b, then
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(answerGroupId)
        parcel.writeInt(answerRes.size)
        for (e1 in answerRes) {
            parcel.writeInt(e1.size)
            for (e2 in e1) {
                parcel.writeStringList(e2)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerGroup> {
        override fun createFromParcel(parcel: Parcel): AnswerGroup {
            return AnswerGroup(parcel)
        }

        override fun newArray(size: Int): Array<AnswerGroup?> {
            return arrayOfNulls(size)
        }
    }
}
