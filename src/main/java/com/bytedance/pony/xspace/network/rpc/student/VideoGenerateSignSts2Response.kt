/*
 * Holds a sign response's string fields, app and user ids and a StatusInfo, filled by Gson from
 * the snake_case JSON keys in SerializedName and carried between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel form a matched pair: they must handle the
 * same fields, with the same types, in the same order, because a Parcel has no field names and is
 * read strictly in sequence. The CREATOR companion is how the framework rebuilds instances from a
 * Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoGenerateSignSts2Response(
    @SerializedName("access_key_id")
    val accessKeyId: String,
    @SerializedName("secret_access_key")
    val secretAccessKey: String,
    @SerializedName("session_token")
    val sessionToken: String,
    @SerializedName("expired_time")
    val expiredTime: String,
    @SerializedName("current_time")
    val currentTime: String,
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("service_id")
    val serviceId: String,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("name_space")
    val nameSpace: String,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    /**
     * Rebuilds an instance by reading values in exactly writeToParcel's order; each readString is
     * forced non-null with !!, so a null string in the Parcel throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKeyId)
        parcel.writeString(secretAccessKey)
        parcel.writeString(sessionToken)
        parcel.writeString(expiredTime)
        parcel.writeString(currentTime)
        // appId goes in as an Int and userId as a Long. The reader must use readInt and readLong
        // at these same positions, or every later field is misread.
        parcel.writeInt(appId)
        parcel.writeString(serviceId)
        parcel.writeLong(userId)
        parcel.writeString(nameSpace)
        // StatusInfo writes its own fields inline, with no null marker, so the constructor reads
        // it back last through StatusInfo.CREATOR.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it as the class's Parcelable creator.
     * newArray only allocates empty slots.
     */
    companion object CREATOR : Parcelable.Creator<VideoGenerateSignSts2Response> {
        override fun createFromParcel(parcel: Parcel): VideoGenerateSignSts2Response {
            return VideoGenerateSignSts2Response(parcel)
        }

        override fun newArray(size: Int): Array<VideoGenerateSignSts2Response?> {
            return arrayOfNulls(size)
        }
    }
}
