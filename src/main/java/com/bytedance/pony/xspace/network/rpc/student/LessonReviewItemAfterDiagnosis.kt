/*
 * Holds one lesson review adjustment item that Gson decodes from snake_case JSON keys, with the
 * review kind read through EnumIntSerializer, and lets Android components pass it around as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order:
 * review kind, count, text, comment text, id, title.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonReviewKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonReviewItemAfterDiagnosis(
    @SerializedName("review_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val reviewKind: LessonReviewKind?,
    @SerializedName("adjustment_count")
    val adjustmentCount: Int?,
    @SerializedName("adjustment_text")
    val adjustmentText: String?,
    @SerializedName("adjustment_comment_text")
    val adjustmentCommentText: String?,
    @SerializedName("adjustment_id")
    val adjustmentId: Int?,
    @SerializedName("adjustment_title")
    val adjustmentTitle: String?
) : Parcelable {

    /**
     * Each nullable Int or enum field is read as a flag Int, then the value only if the flag is
     * non-zero; a null adjustmentCount uses one Int 0, while 5 uses 1 then 5.
     */
    companion object CREATOR : Parcelable.Creator<LessonReviewItemAfterDiagnosis> {
        override fun createFromParcel(parcel: Parcel): LessonReviewItemAfterDiagnosis {
            return LessonReviewItemAfterDiagnosis(
                reviewKind = if (parcel.readInt() != 0) {
                    // The enum is stored by constant name, so renaming a LessonReviewKind constant
                    // breaks older parcels, and valueOf throws on an unknown name.
                    LessonReviewKind.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                adjustmentCount = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                adjustmentText = parcel.readString(),
                adjustmentCommentText = parcel.readString(),
                adjustmentId = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                adjustmentTitle = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LessonReviewItemAfterDiagnosis?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings go straight to writeString, which encodes null by itself, so unlike the Int
     * and enum fields they need no presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (reviewKind != null) {
            writeInt(1)
            writeString(reviewKind.name)
        } else {
            writeInt(0)
        }
        if (adjustmentCount != null) {
            writeInt(1)
            writeInt(adjustmentCount)
        } else {
            writeInt(0)
        }
        writeString(adjustmentText)
        writeString(adjustmentCommentText)
        if (adjustmentId != null) {
            writeInt(1)
            writeInt(adjustmentId)
        } else {
            writeInt(0)
        }
        writeString(adjustmentTitle)
    }
}
