/*
 * Request holding user plan ids, parcelled as a count followed by one long per id; the list is
 * non-null, so unlike the responses no presence flag is written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MGetOneMoreLessonRequest(@SerializedName("user_plan_ids") val userPlanIds: List<Long>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userPlanIds.size)
        userPlanIds.forEach { parcel.writeLong(it) }
    }

    companion object CREATOR : Parcelable.Creator<MGetOneMoreLessonRequest> {
        override fun createFromParcel(parcel: Parcel): MGetOneMoreLessonRequest {
            // Reads the count written first and then exactly that many longs, so the sequence 2,
            // 7, 9 comes back as ids [7, 9].
            val userPlanIds = arrayListOf<Long>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readLong())
                }
            }
            return MGetOneMoreLessonRequest(userPlanIds)
        }

        override fun newArray(size: Int): Array<MGetOneMoreLessonRequest?> = arrayOfNulls(size)
    }
}
