/*
 * Carries one spu_id as a Long in a request object. Gson maps it from JSON, and the object is
 * passed through a Parcel by writing and reading that single Long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetCoinGoodDetailRequest(
    @SerializedName("spu_id")
    val spuId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The single Long is the whole Parcel record, and createFromParcel must read exactly one Long
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.spuId)
    }

    class Creator : Parcelable.Creator<GetCoinGoodDetailRequest> {
        override fun createFromParcel(`in`: Parcel): GetCoinGoodDetailRequest {
            val spuId = `in`.readLong()
            return GetCoinGoodDetailRequest(
                spuId
            )
        }

        override fun newArray(size: Int): Array<GetCoinGoodDetailRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCoinGoodDetailRequest> = Creator()
    }
}
