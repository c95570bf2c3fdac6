/*
 * Holds one feedback record that Gson fills from JSON through the @SerializedName keys and that
 * Android can pass between components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. Each difficulty entry is
 * handed to ExplainDifficultyInfo's own parcel code, so these two methods must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExplainFeedbackInfo (
        @SerializedName("satisfaction_kind") @JsonAdapter(EnumIntSerializer::class)
        val satisfactionKind: SatisfactionKind?,
        @SerializedName("name")
        val name: String,
        @SerializedName("difficulty_info")
        val difficultyInfo: List<ExplainDifficultyInfo>,
): Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The layout is an int presence flag, then the enum name only when the flag is 1, then
         * name, then the list size followed by each entry. For example, a null satisfactionKind,
         * name "a" and two entries write 0, "a", 2 and then the two entry records.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (satisfactionKind != null) {
                        parcel.writeInt(1)
                        parcel.writeString(satisfactionKind.name)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(name)
                parcel.writeInt(difficultyInfo.size)
                difficultyInfo.forEach {
                        it.writeToParcel(parcel, 0)
                }
        }


        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ExplainFeedbackInfo> = object : Parcelable.Creator<ExplainFeedbackInfo> {
                        override fun createFromParcel(`in`: Parcel): ExplainFeedbackInfo {
                                // valueOf throws IllegalArgumentException if the stored name
                                // matches no constant, so renaming a SatisfactionKind constant
                                // breaks reading parcels written with the old name.
                                val satisfaction_kind = if (`in`.readInt() != 0) SatisfactionKind.valueOf(`in`.readString()!!) else null
                                val name = `in`.readString()!!
                                val difficulty_info_len = `in`.readInt()
                                val difficulty_info = ArrayList<ExplainDifficultyInfo>(difficulty_info_len)
                                for (i in 0 until difficulty_info_len) {
                                        difficulty_info.add(ExplainDifficultyInfo.CREATOR.createFromParcel(`in`))
                                }
                                return ExplainFeedbackInfo(satisfaction_kind, name, difficulty_info)
                        }

                        override fun newArray(size: Int): Array<ExplainFeedbackInfo?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
