/*
 * Records two recommendation times, each paired with an optional recommendation type, and passes
 * them between Android components as a Parcelable. When the JSON is decoded, EnumIntSerializer
 * handles the type fields. The Parcel constructor and writeToParcel share one layout: first two
 * longs, then for each type a flag int, followed by the constant's name only when the flag is 1.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Keep
data class RecomUndisplayedCard(// 第一次
                                @SerializedName("first_time")
                                val firstTime: Long,
                                // 第二次
                                @SerializedName("second_time")
                                val secondTime: Long,
                                // 第一次推荐类型
                                @JsonAdapter(EnumIntSerializer::class)
                                @SerializedName("recom_type_first")
                                val recomTypeFirst: RecomType?,
                                // 第二次推荐类型
                                @JsonAdapter(EnumIntSerializer::class)
                                @SerializedName("recom_type_second")
                                val recomTypeSecond: RecomType?
) : Parcelable{
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() != 0) {
                // valueOf maps the stored name back to a constant and throws
                // IllegalArgumentException if no constant has that name. Renaming a RecomType
                // constant therefore breaks parcels written under the old name.
                RecomType.valueOf(parcel.readString()!!)
            } else null,
            if(parcel.readInt() != 0){
                RecomType.valueOf(parcel.readString()!!)
            } else null

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(firstTime)
        parcel.writeLong(secondTime)
        // If recomTypeFirst is null, only 0 is written. If it is TodayRecom, the int 1 and then
        // the string "TodayRecom" are written, which matches the constructor's flag check.
        if (recomTypeFirst != null){
            parcel.writeInt(1)
            parcel.writeString(recomTypeFirst.name)
        }else{
            parcel.writeInt(0)
        }
        if (recomTypeSecond != null){
            parcel.writeInt(1)
            parcel.writeString(recomTypeSecond.name)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RecomUndisplayedCard> {
        override fun createFromParcel(parcel: Parcel): RecomUndisplayedCard {
            return RecomUndisplayedCard(parcel)
        }

        override fun newArray(size: Int): Array<RecomUndisplayedCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecomUndisplayedCard> = Creator()
    }
}
