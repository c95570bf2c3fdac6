/*
 * Holds what a student gained from the after-lesson diagnosis, with all four parts optional and
 * mapped by Gson from JSON. For parceling, each field is preceded by an int presence flag so that
 * a null value survives the round trip. Lists are written as the flag, a count and then the
 * elements. Single objects are written as the flag and then the object's own parcel data.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 做完课后诊断的收获
 */
data class LessonHarvestAfterDiagnosis constructor(
        @SerializedName("knowl_promotions") val knowlPromotions: List<LessonKnowlPromotion>?,
        @SerializedName("performance_intro") val performanceIntro: PerformanceIntro?,
        @SerializedName("knowl_point_harvest") val knowlPointHarvest: List<KnowlPointHarvest>?,
        @SerializedName("personal_study_data") val personalStudyData: PersonalStudyData?
) : Parcelable {
    /**
     * Each field first reads one int flag, and a flag of 0 yields null and reads nothing more. For
     * example, a null knowlPromotions with a present performanceIntro reads the ints 0 and 1, then
     * PerformanceIntro's data.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                List(parcel.readInt()) {
                    LessonKnowlPromotion.CREATOR.createFromParcel(parcel)
                }
            } else {
                null
            },
            if (parcel.readInt() != 0) PerformanceIntro.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) {
                List(parcel.readInt()) {
                    KnowlPointHarvest.CREATOR.createFromParcel(parcel)
                }
            } else {
                null
            },
            if (parcel.readInt() != 0) PersonalStudyData.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list differs from null here: it writes 1 and then a count of 0, and it is read
        // back as an empty list, not as null.
        if (knowlPromotions != null) {
            parcel.writeInt(1)
            parcel.writeInt(knowlPromotions.size)
            knowlPromotions.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // Objects get no count, only the flag, because PerformanceIntro's CREATOR knows its own
        // layout.
        if (performanceIntro != null) {
            parcel.writeInt(1)
            performanceIntro.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (knowlPointHarvest != null) {
            parcel.writeInt(1)
            parcel.writeInt(knowlPointHarvest.size)
            knowlPointHarvest.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // This last block must stay last on both sides, since nothing else is read after it.
        if (personalStudyData != null) {
            parcel.writeInt(1)
            personalStudyData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonHarvestAfterDiagnosis> {
            override fun createFromParcel(parcel: Parcel): LessonHarvestAfterDiagnosis {
                return LessonHarvestAfterDiagnosis(parcel)
            }

            override fun newArray(size: Int): Array<LessonHarvestAfterDiagnosis?> {
                return arrayOfNulls(size)
            }
        }
    }
}
