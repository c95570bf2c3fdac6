/*
 * Holds a union-sell response: a list of SKUs, courses keyed by Long id, and status info. It is
 * filled by Gson and passed through a Parcel. The parcel layout is the SKU count, each SKU, the
 * map size, the key/value pairs in turn, and finally the status.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class UnionSellResponse(
    @SerializedName("skus")
    val skus: List<SkuInfo>,
    @SerializedName("course_map")
    val courseMap: Map<Long, CourseInfo>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Collections are length-prefixed. For example, two SKUs write 2 and then each SKU.
        parcel.writeInt(skus.size)
        skus.forEach{
            it.writeToParcel(parcel,0)
        }
        parcel.writeInt(courseMap.size)
        courseMap.forEach {
            parcel.writeLong(it.key)
            it.value.writeToParcel(parcel,0)
        }
        statusInfo.writeToParcel(parcel,0)
    }

    companion object CREATOR : Parcelable.Creator<UnionSellResponse> {
        override fun createFromParcel(parcel: Parcel): UnionSellResponse {
            // The loop counts down from the stored size, so a size of 0 skips it and leaves the
            // list empty.
            var i = parcel.readInt()
            val skuInfos = ArrayList<SkuInfo>(i)
            while (i != 0) {
                skuInfos.add(SkuInfo.CREATOR.createFromParcel(parcel))
                i--
            }
            i = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written, so the rebuilt map
            // iterates in the sender's order.
            val courseMap = LinkedHashMap<Long,CourseInfo>(i)
            while (i != 0) {
                courseMap[parcel.readLong()] = CourseInfo.CREATOR.createFromParcel(parcel)
                i--
            }
            return UnionSellResponse(skuInfos,
                courseMap,StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UnionSellResponse?> {
            return arrayOfNulls(size)
        }
    }
}
