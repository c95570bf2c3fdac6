/*
 * Carries a request to confirm a lesson-type preference for one record. For JSON, the kind is
 * converted through EnumIntSerializer. In a parcel, the record id is written first, then a
 * presence flag, then the kind's enum name when the flag is 1.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonTypePreferKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ConfirmLessonTypePreferRequest(@SerializedName("record_id")
                                          val recordId: Long,
                                          @SerializedName("lesson_type_prefer_kind")
                                          @JsonAdapter(EnumIntSerializer::class)
                                          val lessonTypePreferKind: LessonTypePreferKind?
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is non-null, so it is written without a flag and must be read first.
        parcel.writeLong(recordId)
        if(lessonTypePreferKind    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The kind is stored by constant name, so renaming a LessonTypePreferKind constant
            // stops old parcels from reading back.
            parcel.writeString(lessonTypePreferKind.name)
        }
    }
    // Reads in write order; enumValueOf throws if the stored name matches no constant.
    class Creator : Parcelable.Creator<ConfirmLessonTypePreferRequest> {
        override fun createFromParcel(parcel: Parcel): ConfirmLessonTypePreferRequest = ConfirmLessonTypePreferRequest(
            parcel.readLong(),
            if(parcel.readInt() == 0) null else enumValueOf<LessonTypePreferKind>(parcel.readString()!!)
            	)
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ConfirmLessonTypePreferRequest?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmLessonTypePreferRequest> = Creator()
    }
}
