/*
 * Carries the status returned for an address change, read by Gson from the status_info key and
 * sent in an Android Parcel as just the nested StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ModifyAddressResponse(
	@SerializedName("status_info")
	val statusInfo: StatusInfo
) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int): Unit {
		statusInfo.writeToParcel(dest, 0)
	}

	companion object CREATOR : Parcelable.Creator<ModifyAddressResponse> {
		override fun newArray(size: Int): Array<ModifyAddressResponse?> = arrayOfNulls<ModifyAddressResponse?>(size)

		/**
		 * Reading works only because StatusInfo.CREATOR consumes exactly what writeToParcel wrote,
		 * since nothing else is in this parcel body.
		 */
		override fun createFromParcel(source: Parcel): ModifyAddressResponse =
			ModifyAddressResponse(
				StatusInfo.CREATOR.createFromParcel(source)
			)
	}
}
