/*
 * Holds one lesson-adjustment entry that Gson fills from snake_case JSON keys and that Android can
 * pass around in a Parcel. The parcel layout is written by writeToParcel and read back by the
 * private parcel constructor in exactly the same order. The enum and the two Ints each get a 1/0
 * presence flag before their value. The three strings are written directly, because a Parcel
 * string can itself carry null. CREATOR, a Creator instance, is what Android uses to rebuild
 * objects.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonAdjustmentKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonAdjustmentItem(
    @SerializedName("adjustment_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentKind: LessonAdjustmentKind?,
    @SerializedName("adjustment_id") val adjustmentId: Int?,
    @SerializedName("adjustment_count") val adjustmentCount: Int?,
    @SerializedName("adjustment_text") val adjustmentText: String?,
    @SerializedName("adjustment_comment_title") val adjustmentCommentTitle: String?,
    @SerializedName("adjustment_comment_text") val adjustmentCommentText: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A flag of 0 yields null without reading anything more. Otherwise the enum is looked
            // up by its name, so a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            if (it != 0) LessonAdjustmentKind.valueOf(parcel.readString()!!) else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() else null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The let/run pair writes flag 1 and then the enum name when a value is set, or only 0
        // when it is null. The constructor mirrors this step for step, so any change of order here
        // needs the same change there.
        adjustmentKind?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        // Example: adjustmentId = 7 writes the ints 1 and 7, while null writes the single int 0.
        adjustmentId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        adjustmentCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(adjustmentText)
        parcel.writeString(adjustmentCommentTitle)
        parcel.writeString(adjustmentCommentText)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StudentLessonAdjustmentItem> {
        override fun createFromParcel(parcel: Parcel): StudentLessonAdjustmentItem {
            return StudentLessonAdjustmentItem(parcel)
        }

        override fun newArray(size: Int): Array<StudentLessonAdjustmentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonAdjustmentItem> = Creator()
    }
}
