/*
 * Wraps a list of knowledge entries so it can travel as JSON and as a Parcel. The parcel form is a
 * count followed by each entry's own fields. An empty list writes just 0 and reads back as an
 * empty list.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudentKnowledgeStudyInfo(
        @SerializedName("knowledge_info_list")
        val knowledgeInfoList: List<KnowledgeInfo>
): Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<KnowledgeInfo>().apply {
            // repeat evaluates the count once before looping, so the entries' own reads cannot
            // change the number of iterations.
            repeat(parcel.readInt()) {
                this.add(KnowledgeInfo.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(knowledgeInfoList.size)
        knowledgeInfoList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentKnowledgeStudyInfo> {
        override fun createFromParcel(parcel: Parcel): StudentKnowledgeStudyInfo {
            return StudentKnowledgeStudyInfo(parcel)
        }

        override fun newArray(size: Int): Array<StudentKnowledgeStudyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
