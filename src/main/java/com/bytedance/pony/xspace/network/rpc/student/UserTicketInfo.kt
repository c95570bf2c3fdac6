/*
 * Describes remaining and soon-expiring ticket counts for a grade and subject, with Gson reading
 * grade and subject through EnumIntSerializer and the rest as plain numbers. Every field may be
 * null, so the Parcel form puts an Int presence flag before each value, and createFromParcel reads
 * flags and values back in exactly the order writeToParcel wrote them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserTicketInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?,
    @SerializedName("left_ticket_num")
    val leftTicketNum: Long?,
    @SerializedName("will_expire_ticket_num")
    val willExpireTicketNum: Long?,
    @SerializedName("will_expire_time")
    val willExpireTime: Long?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 followed by the value marks a present field, and a lone 0 marks null. For
        // example, a ticket with only leftTicketNum = 5 writes 0, 0, 1, 5L, 0, 0.
        if (grade != null) {
            parcel.writeInt(1)
            // Enums travel by constant name rather than by number, so the writer and the reader
            // must agree on the Grade and Subject constant names.
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (leftTicketNum != null) {
            parcel.writeInt(1)
            parcel.writeLong(leftTicketNum)
        } else {
            parcel.writeInt(0)
        }
        if (willExpireTicketNum != null) {
            parcel.writeInt(1)
            parcel.writeLong(willExpireTicketNum)
        } else {
            parcel.writeInt(0)
        }
        if (willExpireTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(willExpireTime)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTicketInfo> {
        override fun createFromParcel(parcel: Parcel): UserTicketInfo {
            return UserTicketInfo(
                grade = if (parcel.readInt() != 0) {
                    Grade.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                subject = if (parcel.readInt() != 0) {
                    Subject.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                leftTicketNum = if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                willExpireTicketNum = if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                willExpireTime = if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<UserTicketInfo?> {
            return arrayOfNulls(size)
        }
    }
}
