/*
 * Carries a list of SkuModule entries and a StatusInfo, filled by Gson from the "modules" and
 * "status_info" JSON keys and flattened into an Android Parcel by hand. The parcel layout is a
 * module count, each module's own record, then the status record, and createFromParcel reads the
 * fields back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AppleTabSelectionResponse (
    @SerializedName(value = "modules")
    val modules: List<SkuModule>,

    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,

        ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(modules.size)
            modules.forEach {
                it.writeToParcel(dest, 0)
            }
            statusInfo.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AppleTabSelectionResponse> {
        override fun createFromParcel(source: Parcel): AppleTabSelectionResponse {
            // The leading count sizes the list and bounds the loop, so a parcel written with 0
            // modules yields an empty list.
            val size = source.readInt()
            val modules = ArrayList<SkuModule>(size)
            for (i in 0 until size) {
                modules.add(SkuModule.CREATOR.createFromParcel(source))
            }
            val statusInfo = StatusInfo.CREATOR.createFromParcel(source)
            return AppleTabSelectionResponse(modules, statusInfo)
        }

        override fun newArray(size: Int): Array<AppleTabSelectionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
