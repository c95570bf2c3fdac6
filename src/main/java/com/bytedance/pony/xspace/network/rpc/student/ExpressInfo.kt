/*
 * Holds one delivery record that Gson fills from JSON keys and that Android passes between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must agree on the field
 * order. Nullable values are either written as nullable strings or guarded by an int presence
 * flag, and route entries go through SFRouteInfo's own parcel code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExpressInfo (
        @SerializedName("mail_no")
        val mailNo: String,
        @SerializedName("status") @JsonAdapter(EnumIntSerializer::class)
        val status: ExpressStatus?,
        @SerializedName("contact_name")
        val contactName: String,
        @SerializedName("contact_phone")
        val contactPhone: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("district")
        val district: String,
        @SerializedName("detail")
        val detail: String,
        @SerializedName("logistics_provider")
        val logisticsProvider: String?,
        @SerializedName("route_list")
        val routeList: List<SFRouteInfo>?,
): Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The order written is mailNo, the status flag and name, the six contact and address
         * strings, logisticsProvider, then the routeList flag, size and entries. The reader in
         * CREATOR depends on exactly this sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(mailNo)
                // The enum is stored by its constant name rather than its int value, so reading it
                // back relies on ExpressStatus.valueOf matching that name.
                if (status != null) {
                        parcel.writeInt(1)
                        parcel.writeString(status.name)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(contactName)
                parcel.writeString(contactPhone)
                parcel.writeString(province)
                parcel.writeString(city)
                parcel.writeString(district)
                parcel.writeString(detail)
                // This needs no flag because Parcel.writeString accepts null and readString
                // returns it, and logisticsProvider is nullable.
                parcel.writeString(logisticsProvider)
                // A null list writes only 0, while an empty list writes 1 then 0. The reader
                // therefore gives back an empty list rather than null, and the two cases stay
                // distinct.
                if (routeList != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(routeList.size)
                        routeList.forEach {
                                it.writeToParcel(parcel, 0)
                        }
                } else {
                        parcel.writeInt(0)
                }
        }


        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ExpressInfo> = object : Parcelable.Creator<ExpressInfo> {
                        override fun createFromParcel(`in`: Parcel): ExpressInfo {
                                // Kotlin evaluates named arguments in the order they appear here,
                                // which is what lines the reads up with writeToParcel; reordering
                                // them would shift every later read. The !! throws if a null
                                // string was stored for a non-null field.
                                return ExpressInfo(mailNo = `in`.readString()!!, status = `in`.readInt().let {
                                        if (it == 0) null else ExpressStatus.valueOf(`in`.readString()!!)
                                }, contactName = `in`.readString()!!, contactPhone = `in`.readString()!!, province = `in`.readString()!!, city = `in`.readString()!!, district = `in`.readString()!!, detail = `in`.readString()!!, logisticsProvider = `in`.readString(), routeList = `in`.readInt().let {
                                        if (it == 0) null else {
                                                // the presence flag is followed by the element count
                                                val size = `in`.readInt()
                                                ArrayList<SFRouteInfo>(size).apply {
                                                        for (i in 0 until size) {
                                                                add(SFRouteInfo.CREATOR.createFromParcel(`in`))
                                                        }
                                                }
                                        }
                                })
                        }

                        override fun newArray(size: Int): Array<ExpressInfo?> {
                                return arrayOfNulls(size)
                        }
                }
        }

}
