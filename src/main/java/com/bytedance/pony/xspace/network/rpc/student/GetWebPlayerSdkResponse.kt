/*
 * Adds a StatusInfo to the web player SDK fields; Gson fills the object from JSON, and it can
 * travel through an Android Parcel. writeToParcel writes the four strings and then hands the
 * status to StatusInfo's own writer. createFromParcel reads the strings and then passes the rest
 * of the parcel to StatusInfo.CREATOR, so both sides must keep this order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetWebPlayerSdkResponse(
        @SerializedName("web_player_scm_version")
        val webPlayerScmVersion: String,
        @SerializedName("web_player_sdk_url")
        val webPlayerSdkUrl: String,
        @SerializedName("data_format_version")
        val dataFormatVersion: String,
        @SerializedName("env")
        val env: String,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webPlayerScmVersion)
        dest.writeString(webPlayerSdkUrl)
        dest.writeString(dataFormatVersion)
        dest.writeString(env)

        // The status is appended after the strings with no presence flag, which relies on
        // statusInfo being non-null as its type requires.
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetWebPlayerSdkResponse> {
            override fun createFromParcel(source: Parcel): GetWebPlayerSdkResponse {
                // Each !! throws if a string slot held null, rather than storing null in a
                // non-null field.
                return GetWebPlayerSdkResponse(
                    source.readString()!!, source.readString()!!, source.readString()!!
                    , source.readString()!!,
                    StatusInfo.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<GetWebPlayerSdkResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
