/*
 * Parcels a map of tab resources keyed by string together with its status info. writeToParcel
 * writes the entry count, then each key followed by its TabResource, then statusInfo.
 * createFromParcel reads the same sequence back into a LinkedHashMap, which keeps entries in the
 * order they were written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetTabResourceResponse(
    @SerializedName("resources") val resources: Map<String, TabResource>,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    class Creator : Parcelable.Creator<GetTabResourceResponse> {
        override fun createFromParcel(parcel: Parcel): GetTabResourceResponse {
            return GetTabResourceResponse(
                parcel.readInt().let { count ->
                    LinkedHashMap<String, TabResource>(count).apply {
                        repeat(count) {
                            put(parcel.readString()!!, TabResource.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetTabResourceResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resources.size)
        resources.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTabResourceResponse> = Creator()
    }
}
