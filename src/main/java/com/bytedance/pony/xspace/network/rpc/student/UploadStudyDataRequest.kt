/*
 * Carries a list of StudyUploadData items, named study_data in JSON, and flattens it into a Parcel
 * as a count followed by each item's own bytes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UploadStudyDataRequest(
    @SerializedName("study_data")
    val studyData: List<StudyUploadData>,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        // The size prefix tells createFromParcel how many items to read. For three items the
        // parcel holds 3, then the three items in list order.
        parcel.writeInt(studyData.size)
        studyData.forEach{
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadStudyDataRequest> {
            override fun createFromParcel(parcel: Parcel) = UploadStudyDataRequest(arrayListOf<StudyUploadData>().apply {
                var _studyData = parcel.readInt()
                // Counts the prefix down, reading one item per pass, so a prefix of 0 yields an
                // empty list.
                while(_studyData != 0) {
                    add(StudyUploadData.CREATOR.createFromParcel(parcel))
                    _studyData--
                }
            })
            override fun newArray(size: Int) = arrayOfNulls<UploadStudyDataRequest?>(size)
        }
    }
}
