/*
 * A Gson-mapped pair of a province list (province_list) and a StatusInfo (status_info) that can be
 * passed through a Parcel. writeToParcel emits the province count, each province inline, and
 * finally the status as a nested Parcelable. Creator.createFromParcel consumes the same sequence,
 * so the list must be read in full before the status. Every method first calls PatchProxy and
 * returns its result when isSupported.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetAddressAreaListResponse(
    @SerializedName("province_list")
    val provinceList: List<Province> = listOf(),
    @SerializedName("status_info")
    val status: StatusInfo
) : Parcelable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<GetAddressAreaListResponse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10609)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetAddressAreaListResponse) return false

        if (provinceList != other.provinceList) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10608)
        if (result.isSupported) {
            return result.result as Int
        }
        // An empty province list hashes to 1, giving 31 * 1 + status.hashCode().
        var result1 = provinceList.hashCode()
        result1 = 31 * result1 + status.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10612)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetAddressAreaListResponse(provinceList=$provinceList, status=$status)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 10613).isSupported) return

        // Example: two provinces write 2, then each province's own fields, then the status. A zero
        // count writes only 0 and then the status.
        parcel.writeInt(provinceList.size)
        provinceList.forEach {
            // Flags 0 are passed to each nested province, while the caller's flags go to the
            // status.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeParcelable(status, flags)
    }

    class Creator : Parcelable.Creator<GetAddressAreaListResponse> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): GetAddressAreaListResponse {
            val result = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 10607)
            if (result.isSupported) {
                return result.result as GetAddressAreaListResponse
            }
            // The list is built as a MutableList and stored as a List; a count of 0 makes repeat
            // add nothing and leaves it empty.
            return GetAddressAreaListResponse(
                    mutableListOf<Province>().also { list ->
                        repeat(parcel.readInt()) {
                            // Province.CREATOR must read exactly what Province.writeToParcel
                            // wrote. Otherwise every following province and the status are read
                            // from the wrong position.
                            list.add(Province.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readParcelable<StatusInfo>(GetAddressAreaListResponse::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<GetAddressAreaListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
