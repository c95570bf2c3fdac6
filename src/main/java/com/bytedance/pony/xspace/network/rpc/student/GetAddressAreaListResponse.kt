/*
 * Carries the province list and status info of an address-area reply. Gson maps the JSON keys to
 * fields, and Parcelable lets Android pass the object between components. writeToParcel writes a
 * presence flag, a count and each Province, then StatusInfo, and CREATOR.createFromParcel reads
 * them back in that same order, so both sides must always change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetAddressAreaListResponse(
    @SerializedName("province_list") val provinceList: List<Province>?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null list writes only a 0 flag, while an empty list writes 1 and then a count of 0, so the
     * two cases stay distinct after reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (provinceList != null) {
            parcel.writeInt(1)
            parcel.writeInt(provinceList.size)
            for (elem in provinceList) {
                elem.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetAddressAreaListResponse> {
        override fun createFromParcel(parcel: Parcel): GetAddressAreaListResponse {
            var provinceListImpl: ArrayList<Province>?
            if (parcel.readInt() != 0) {
                var provinceListImplLen = parcel.readInt()
                provinceListImpl = ArrayList<Province>(provinceListImplLen)
                while (0 != provinceListImplLen--) {
                    provinceListImpl.add(Province.CREATOR.createFromParcel(parcel))
                }
            } else {
                provinceListImpl = null
            }
            var statusInfoImpl = StatusInfo.CREATOR.createFromParcel(parcel)
            return GetAddressAreaListResponse(
                provinceListImpl,
                statusInfoImpl!!
            )
        }

        override fun newArray(size: Int): Array<GetAddressAreaListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
