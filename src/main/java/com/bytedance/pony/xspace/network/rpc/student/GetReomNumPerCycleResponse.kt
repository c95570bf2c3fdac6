/*
 * Holds a two-level map of ints returned for a GetReomNumPerCycle request, together with its
 * status, and moves it through an Android Parcel. writeToParcel flattens the nested map into plain
 * ints. Creator.createFromParcel rebuilds it in the same order and reads statusInfo last.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetReomNumPerCycleResponse(
    @SerializedName("recomm_num_per_cycle")
    val recommNumPerCycle: Map<Int, Map<Int, Int>>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is outer size, then for each entry its key, inner size and key/value pairs.
        // For example, {1={2=3}} becomes 1, 1, 1, 2, 3.
        dest.writeInt(recommNumPerCycle.size)
        recommNumPerCycle.entries.forEach {
            dest.writeInt(it.key)
            dest.writeInt(it.value.size)
            // The inner it shadows the outer entry, so the next two writes are the inner key and
            // value.
            it.value.entries.forEach {
                dest.writeInt(it.key)
                dest.writeInt(it.value)
            }
        }
        statusInfo.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<GetReomNumPerCycleResponse> {
        override fun createFromParcel(parcel: Parcel): GetReomNumPerCycleResponse {
            val outerCount = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were read, which is the written map's
            // iteration order. The counts only set initial capacity.
            return GetReomNumPerCycleResponse(recommNumPerCycle = LinkedHashMap<Int, Map<Int, Int>>(
                outerCount
            ).apply {
                repeat(outerCount) {
                    val key = parcel.readInt()
                    val innerCount = parcel.readInt()
                    put(
                        key,
                        LinkedHashMap<Int, Int>(
                            innerCount
                        ).apply {
                            repeat(innerCount) {
                                // Kotlin evaluates arguments left to right, so the first readInt
                                // is the inner key and the second its value, matching the write
                                // order.
                                put(
                                    parcel.readInt(),
                                    parcel.readInt()
                                )
                            }
                        }
                    )
                }
            },
            statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetReomNumPerCycleResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetReomNumPerCycleResponse> = Creator()
    }
}
