/*
 * Groups an optional list of UserPlanInfo, an optional Season and a plan name. Gson parses it from
 * JSON, with EnumIntSerializer as the adapter for season, and it can also be sent through a
 * Parcel. Each nullable field is preceded by an int presence flag, so the constructor knows
 * whether data follows.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Season
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SeasonPlan(
    @SerializedName("user_plan_info_list")
    val userPlanInfoList: List<UserPlanInfo>?,
    @SerializedName("season")
    @JsonAdapter(EnumIntSerializer::class)
    val season: Season?,
    @SerializedName("season_plan_name")
    val seasonPlanName: String
) : Parcelable {
    /**
     * Reads the values in the order writeToParcel writes them. First come the list flag, the list
     * size and that many entries, then the season flag and the optional name, then seasonPlanName.
     * For example, a two-item list is written as 1, 2, item, item, and a null list as a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt().let { size ->
                ArrayList<UserPlanInfo>(size).apply {
                    // Each UserPlanInfo reads its own fields from the shared parcel in turn, so
                    // the items come back in their original list order.
                    repeat(size) { add(UserPlanInfo.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        parcel.readInt().let { if (it != 0) Season.valueOf(parcel.readString()!!) else null },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (userPlanInfoList != null) 1 else 0).run {
            userPlanInfoList?.let { list -> parcel.writeInt(list.size).let { list.forEach { it.writeToParcel(parcel, 0) } } }
        }
        parcel.writeInt(if (season != null) 1 else 0).run {
            season?.let { parcel.writeString(it.name) }
        }
        parcel.writeString(seasonPlanName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeasonPlan> {
        override fun createFromParcel(parcel: Parcel): SeasonPlan {
            return SeasonPlan(parcel)
        }

        override fun newArray(size: Int): Array<SeasonPlan?> {
            return arrayOfNulls(size)
        }
    }
}
