/*
 * Turns the study-tab reply into a Parcel and back so it can pass between Android components.
 * writeToParcel emits the fields in declaration order, and Creator.createFromParcel reads them
 * back in that same order, so the two methods must change together. Each nullable field is
 * preceded by an int flag, 1 for present and 0 for null, and each list also carries its size
 * before its items. statusInfo is non-null, so it is written last with no flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Course
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.SerializedName

data class GetStudyTabResponse(
    @SerializedName("study_plan") val studyPlan: StudentStudyPlan?,
    @SerializedName("study_card") val studyCard: StudyCard?,
    @SerializedName("courses") val courses: List<Course>?,
    @SerializedName("ads") val ads: List<AdInfo>?,
    @SerializedName("coin") val coin: Coin?,
    @SerializedName("question_entry") val questionEntry: QuestionEntry?,
    @SerializedName("subjects") val subjects: List<Subject>?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    /**
     * Nested objects are written with flags 0 rather than the caller's flags. A null studyPlan
     * writes just 0, while a present one writes 1 followed by its own payload.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (studyPlan != null) {
            parcel.writeInt(1)
            studyPlan.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (studyCard != null) {
            parcel.writeInt(1)
            studyCard.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Lists take two ints before their items: courses of two elements writes 1, 2 and then two
        // Course payloads, while an empty list writes 1, 0 and reads back as an empty list rather
        // than null.
        if (courses != null) {
            parcel.writeInt(1)
            parcel.writeInt(courses.size)
            courses.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (ads != null) {
            parcel.writeInt(1)
            parcel.writeInt(ads.size)
            ads.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (coin != null) {
            parcel.writeInt(1)
            coin.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (questionEntry != null) {
            parcel.writeInt(1)
            questionEntry.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Subjects are stored as their name strings, not as nested parcels, so each must be
        // accepted by Subject.valueOf on the reading side.
        if (subjects != null) {
            parcel.writeInt(1)
            parcel.writeInt(subjects.size)
            subjects.forEach { parcel.writeString(it.name) }
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStudyTabResponse> {
        override fun createFromParcel(parcel: Parcel): GetStudyTabResponse {
            // Constructor arguments are evaluated left to right, so each readInt here consumes the
            // flag that writeToParcel wrote for the matching field; reordering the parameters
            // would misread the stream.
            return GetStudyTabResponse(
                if (parcel.readInt() != 0) {
                    StudentStudyPlan.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    StudyCard.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).map { Course.CREATOR.createFromParcel(parcel) }
                } else null,
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).map { AdInfo.CREATOR.createFromParcel(parcel) }
                } else null,
                if (parcel.readInt() != 0) {
                    Coin.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    QuestionEntry.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    (0 until parcel.readInt()).map { Subject.valueOf(parcel.readString()!!) }
                } else null,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetStudyTabResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudyTabResponse> = Creator()
    }
}
