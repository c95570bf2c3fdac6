/*
 * Holds an address_id string and a status_info StatusInfo, mapped by Gson and passable through a
 * Parcel. The parcel layout is the id string followed by the status written as a nested
 * Parcelable, and Creator reads them back in that order. As in the other models, each method first
 * asks PatchProxy and returns its result when isSupported, skipping the body.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateAddressResponse(
    @SerializedName("address_id")
    val addressId: String = "",
    @SerializedName("status_info")
    val status: StatusInfo
) : Parcelable {

    /**
     * changeQuickRedirect is handed to every PatchProxy call in this class. CREATOR is the static
     * field Android looks up to rebuild instances from a Parcel.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<CreateAddressResponse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10593)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateAddressResponse) return false

        if (addressId != other.addressId) return false
        if (status != other.status) return false

        return true
    }

    /**
     * With the default empty addressId the hash is 31 * 0 + status.hashCode(), so it then varies
     * only with the status.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10592)
        if (result.isSupported) {
            return result.result as Int
        }
        var result1 = addressId.hashCode()
        result1 = 31 * result1 + status.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10594)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateAddressResponse(addressId=$addressId, status=$status)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 10595).isSupported) return

        parcel.writeString(addressId)
        // writeParcelable records the object's class, so readParcelable can rebuild it with the
        // class loader passed in createFromParcel.
        parcel.writeParcelable(status, flags)
    }

    class Creator : Parcelable.Creator<CreateAddressResponse> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): CreateAddressResponse {
            val result = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 10590)
            if (result.isSupported) {
                return result.result as CreateAddressResponse
            }
            // The readString and readParcelable results are both asserted non-null, so a parcel
            // with a null id or status throws instead of building a response.
            return CreateAddressResponse(
                    parcel.readString()!!,
                    parcel.readParcelable<StatusInfo>(CreateAddressResponse::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<CreateAddressResponse?> {
            return arrayOfNulls(size)
        }
    }
}
