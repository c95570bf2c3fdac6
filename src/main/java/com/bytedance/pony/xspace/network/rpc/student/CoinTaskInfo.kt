/*
 * Describes one coin task in which every field is nullable, and flattens it into a Parcel and
 * back. Each primitive field is written as an int flag, 1 when present and 0 when null, and the
 * value follows only when present. The name is written directly, because Parcel strings may be
 * null. createFromParcel reads the fields in exactly the order writeToParcel writes them, so
 * adding or moving a field means changing both methods.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CoinTaskInfo(
        @SerializedName("task_id") val taskId: Long?,
        @SerializedName("name") val name: String?,
        @SerializedName("type") val type: Int?,
        @SerializedName("money") val money: Long?,
        @SerializedName("status") val status: Int?,
        @SerializedName("display") val display: Boolean?,
        @SerializedName("weight") val weight: Int?,
        @SerializedName("times") val times: Int?,
        @SerializedName("now_finish_times") val nowFinishTimes: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinTaskInfo> {
            override fun createFromParcel(source: Parcel) = CoinTaskInfo(
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null
            )

            override fun newArray(size: Int) = arrayOfNulls<CoinTaskInfo>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (taskId != null) {
            writeInt(1)
            writeLong(taskId)
        } else {
            writeInt(0)
        }
        writeString(name)
        if (type != null) {
            writeInt(1)
            writeInt(type)
        } else {
            writeInt(0)
        }
        if (money != null) {
            writeInt(1)
            writeLong(money)
        } else {
            writeInt(0)
        }
        if (status != null) {
            writeInt(1)
            writeInt(status)
        } else {
            writeInt(0)
        }
        if (display != null) {
            writeInt(1)
            writeInt(if (display) 1 else 0)
        } else {
            writeInt(0)
        }
        if (weight != null) {
            writeInt(1)
            writeInt(weight)
        } else {
            writeInt(0)
        }
        if (times != null) {
            writeInt(1)
            writeInt(times)
        } else {
            writeInt(0)
        }
        if (nowFinishTimes != null) {
            writeInt(1)
            writeInt(nowFinishTimes)
        } else {
            writeInt(0)
        }
    }
}
