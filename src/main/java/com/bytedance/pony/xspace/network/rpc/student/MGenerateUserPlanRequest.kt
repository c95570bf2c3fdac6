/*
 * Request carrying a list of UserPlanConfig entries, sent as JSON through Gson and flattened into
 * a Parcel as a count followed by each config in list order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.UserPlanConfig
import com.google.gson.annotations.SerializedName

data class MGenerateUserPlanRequest(
    @SerializedName("user_plan_configs")
    val userPlanConfigs: List<UserPlanConfig>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells the reader how many configs to rebuild; an empty list writes just
        // 0 and reads back as an empty list.
        parcel.writeInt(userPlanConfigs.size)
        userPlanConfigs.forEach { config ->
            config.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MGenerateUserPlanRequest> {
        override fun createFromParcel(parcel: Parcel): MGenerateUserPlanRequest {
            // The count is read before List(count) runs, so each lambda call then consumes exactly
            // one config in the original order.
            val count = parcel.readInt()
            return MGenerateUserPlanRequest(
                userPlanConfigs = List(count) { UserPlanConfig.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<MGenerateUserPlanRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MGenerateUserPlanRequest> = Creator()
    }
}
