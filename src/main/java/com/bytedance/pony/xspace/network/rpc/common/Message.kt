/*
 * Carries one RPC message in two forms. Gson maps its fields to capitalized JSON keys through
 * SerializedName, and Parcelable lets it cross Android parcels. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because a parcel stores values without
 * names and each read takes the next written value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Message(

        @SerializedName("Service")
        val service: Int,
        @SerializedName("Method")
        val method: Int,
        @SerializedName("Cursor")
        val cursor: String,
        @SerializedName("Header")
        val header: Map<String, String>,
        @SerializedName("PayloadEncoding")
        val payloadEncoding: String,
        @SerializedName("PayloadType")
        val payloadType: String,
        @SerializedName("Payload")
        val payload: Byte,
        @SerializedName("NotForward")
        val notForward: Boolean

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(service)
        parcel.writeInt(method)
        parcel.writeString(cursor)
        // The entry count is written first so the reader knows how many key and value string pairs
        // follow; an empty map writes just 0.
        parcel.writeInt(header.size)
        header.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeString(payloadEncoding)
        parcel.writeString(payloadType)
        parcel.writeByte(payload)
        // notForward is stored as the int 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (notForward) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            // Header entries are taken as read from the parcel, without null checks
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = Message(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt().let { size ->
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            // Each key and its value are read in the same alternating order they
                            // were written. LinkedHashMap keeps that insertion order.
                            put(parcel.readString(), parcel.readString())
                        }
                    }
                } as Map<String, String>,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        }
    }

}
