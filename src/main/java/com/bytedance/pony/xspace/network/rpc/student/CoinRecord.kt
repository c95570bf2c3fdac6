/*
 * Holds one coin record read from JSON through Gson and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order: order id, record name, money, a presence flag and name for the op type, then the
 * timestamp.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CoinRecord(
        @SerializedName("order_id") val orderId: String,
        @SerializedName("record_name") val recordName: String,
        @SerializedName("money") val money: Int,
        @SerializedName("op_type") @JsonAdapter(EnumIntSerializer::class) val opType: EnumOpType?,
        @SerializedName("ts") val ts: Long) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinRecord> {
            override fun createFromParcel(source: Parcel) = CoinRecord(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    if (source.readInt() != 0) EnumOpType.valueOf(source.readString()!!) else null,
                    source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<CoinRecord>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(orderId)
        writeString(recordName)
        writeInt(money)
        if (opType?.name != null) {
            writeInt(1)
            writeString(opType.name)
        } else {
            writeInt(0)
        }
        writeLong(ts)
    }
}
