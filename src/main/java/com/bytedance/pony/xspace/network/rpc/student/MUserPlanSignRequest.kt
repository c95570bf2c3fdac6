/*
 * Carries the plan ids sent to sign user plans, serialized to JSON under user_plan_id and
 * parcelable for handing between Android components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MUserPlanSignRequest(
    @SerializedName("user_plan_id")
    val userPlanId: List<Long>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is non-null, so no presence flag is written and only its size precedes the ids;
        // an empty list writes just 0.
        parcel.writeInt(userPlanId.size)
        userPlanId.forEach { parcel.writeLong(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MUserPlanSignRequest> {
            // Reads the size once as the loop bound, then that many longs, in write order.
            override fun createFromParcel(parcel: Parcel) = MUserPlanSignRequest(
                userPlanId = ArrayList<Long>().also {list ->
                    for (i in 0 until parcel.readInt()) {
                        list.add(parcel.readLong())
                    }
                }
            )

            override fun newArray(size: Int): Array<MUserPlanSignRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
