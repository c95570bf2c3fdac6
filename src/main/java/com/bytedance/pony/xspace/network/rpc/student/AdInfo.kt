/*
 * Describes one ad serving entry from JSON, with its type, weight, redirect kind, landing URL and
 * list of AdResource items, and makes it Parcelable. Required fields are written directly. The
 * nullable enums adType and redirectType each get a 0/1 presence int first and are stored by
 * constant name, while JSON carries them as ints through EnumIntSerializer. The resources list is
 * written as a count followed by each element's own parcel form, and the constructor must read
 * every field in exactly this write order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
data class AdInfo(
    @SerializedName("serving_id")
    val servingId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("ad_type")
    val adType: AdType?,
    @SerializedName("weight")
    val weight: Int,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("redirect_type")
    val redirectType: AdRedirectType?,
    @SerializedName("landing_url")
    val landingUrl: String,
    @SerializedName("resources")
    val resources: List<AdResource>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().let {
            if (it == 0) null else AdType.valueOf(
                parcel.readString()!!
            )
        },
        parcel.readInt(),
        parcel.readInt().let {
            // As with adType, a flag of 0 means no name follows, so readString is skipped and the
            // field stays null.
            if (it == 0) null else AdRedirectType.valueOf(
                parcel.readString()!!
            )
        },
        parcel.readString()!!,
        mutableListOf<AdResource>().apply {
            repeat(parcel.readInt()) {
                add(AdResource.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(servingId)
        parcel.writeInt(if (adType == null) 0 else 1)
        if (adType != null) {
            parcel.writeString(adType.name)
        }
        parcel.writeInt(weight)
        parcel.writeInt(if (redirectType == null) 0 else 1)
        if (redirectType != null) {
            parcel.writeString(redirectType.name)
        }
        parcel.writeString(landingUrl)
        parcel.writeInt(resources.size)
        for (it in resources) {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdInfo> {
        override fun createFromParcel(parcel: Parcel): AdInfo {
            return AdInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdInfo?> {
            return arrayOfNulls(size)
        }
    }
}
