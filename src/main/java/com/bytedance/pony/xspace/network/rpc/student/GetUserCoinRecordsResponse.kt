/*
 * Holds a user's coin balance, a page of coin records, a has-more flag, a rule URL and a status,
 * mapped from JSON by Gson and written to a Parcel. Each nullable number, list or boolean is
 * written as a 1/0 presence flag followed by its value. The URL relies on the Parcel's own null
 * handling for strings, and the status always comes last. The secondary constructor reads the
 * fields back in exactly this order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetUserCoinRecordsResponse(
        @SerializedName("money")
        val money: Int?,
        @SerializedName("coin_record_list")
        val coinRecordList: List<CoinRecord>?,
        @SerializedName("has_more")
        val hasMore: Boolean?,
        @SerializedName("rule_url")
        val ruleUrl: String?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { flag -> if (flag != 0) parcel.readInt() else null },
            parcel.readInt().let { flag ->
                if (flag != 0) {
                    (0 until parcel.readInt()).map { CoinRecord.CREATOR.createFromParcel(parcel) }
                } else {
                    null
                }
            },
            parcel.readInt().let { flag -> if (flag != 0) parcel.readInt() != 0 else null },
            parcel.readString(),
            StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (money != null) {
            parcel.writeInt(1)
            parcel.writeInt(money)
        } else {
            parcel.writeInt(0)
        }
        if (coinRecordList != null) {
            parcel.writeInt(1)
            parcel.writeInt(coinRecordList.size)
            coinRecordList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (hasMore != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMore) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ruleUrl)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserCoinRecordsResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserCoinRecordsResponse {
            return GetUserCoinRecordsResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetUserCoinRecordsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
