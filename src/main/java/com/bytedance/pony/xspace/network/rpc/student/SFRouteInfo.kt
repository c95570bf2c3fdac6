/*
 * Holds one logistics route entry: a remark, the place and the time it was accepted. Gson fills it
 * from snake_case keys, and it is parcelled as two strings then a long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

//物流相关
data class SFRouteInfo(
    @SerializedName("remark") val remark: String,
    @SerializedName("accept_address") val acceptAddress: String,
    @SerializedName("accept_time") val acceptTime: Long
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them; the !! on each string throws if
     * a null was stored there.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(remark)
        writeString(acceptAddress)
        writeLong(acceptTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SFRouteInfo> = object : Parcelable.Creator<SFRouteInfo> {
            override fun createFromParcel(source: Parcel): SFRouteInfo = SFRouteInfo(source)
            override fun newArray(size: Int): Array<SFRouteInfo?> = arrayOfNulls(size)
        }
    }
}
