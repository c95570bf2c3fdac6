/*
 * Holds web player SDK details: the version, the SDK url, the data format version and the
 * environment. It moves them through an Android Parcel as four strings in declaration order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetWebPlayerSdk(
        @SerializedName("web_player_scm_version")
        val webPlayerScmVersion: String,
        @SerializedName("web_player_sdk_url")
        val webPlayerSdkUrl: String,
        @SerializedName("data_format_version")
        val dataFormatVersion: String,
        @SerializedName("env")
        val env: String
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webPlayerScmVersion)
        dest.writeString(webPlayerSdkUrl)
        dest.writeString(dataFormatVersion)
        dest.writeString(env)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetWebPlayerSdk> {
            override fun createFromParcel(source: Parcel): GetWebPlayerSdk {
                // Reads the strings back in the order writeToParcel wrote them. Each !! turns a
                // null string slot into a NullPointerException instead of letting a null reach a
                // non-null field.
                return GetWebPlayerSdk(
                    source.readString()!!, source.readString()!!, source.readString()!!
                    , source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GetWebPlayerSdk?> {
                return arrayOfNulls(size)
            }
        }
    }
}
