/*
 * Carries a ticket-balance response that Gson fills from JSON keys, and that can be flattened into
 * an Android Parcel and rebuilt from one. writeToParcel and CREATOR.createFromParcel must agree on
 * one order: three optional longs, then the optional ticket list, then the required status. Each
 * nullable field is preceded by an int flag, 1 when present and 0 when null, and the reader treats
 * any nonzero flag as present.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetUserTicketResponse(
    @SerializedName("left_ticket_num")
    val leftTicketNum: Long?,
    @SerializedName("will_expire_ticket_num")
    val willExpireTicketNum: Long?,
    @SerializedName("will_expire_time")
    val willExpireTime: Long?,
    @SerializedName("user_ticket_list")
    val userTicketList: List<UserTicketInfo>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag lets null survive the round trip, because a long written alone could not be
        // told apart from an absent value when reading.
        if (leftTicketNum != null) {
            dest.writeInt(1)
            dest.writeLong(leftTicketNum)
        } else {
            dest.writeInt(0)
        }
        if (willExpireTicketNum != null) {
            dest.writeInt(1)
            dest.writeLong(willExpireTicketNum)
        } else {
            dest.writeInt(0)
        }
        if (willExpireTime != null) {
            dest.writeInt(1)
            dest.writeLong(willExpireTime)
        } else {
            dest.writeInt(0)
        }
        if (userTicketList != null) {
            dest.writeInt(1)
            // The list is written as its size followed by each element. A list of 3 tickets
            // becomes flag 1, count 3, then three UserTicketInfo records.
            dest.writeInt(userTicketList.size)
            userTicketList.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
        // Status goes last and has no flag, since its type is non-null.
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetUserTicketResponse> {
            override fun createFromParcel(source: Parcel): GetUserTicketResponse {
                return GetUserTicketResponse(
                    if (source.readInt() != 0) {
                        source.readLong()
                    } else null,
                    if (source.readInt() != 0) {
                        source.readLong()
                    } else null,
                    if (source.readInt() != 0) {
                        source.readLong()
                    } else null,
                    if (source.readInt() != 0) {
                        // Reading the count first makes the loop consume exactly as many ticket
                        // records as were written. This leaves the source positioned at the
                        // StatusInfo data.
                        val size = source.readInt()
                        ArrayList<UserTicketInfo>(size).apply {
                            repeat(size) {
                                add(UserTicketInfo.CREATOR.createFromParcel(source))
                            }
                        }
                    } else null,
                    StatusInfo.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<GetUserTicketResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
