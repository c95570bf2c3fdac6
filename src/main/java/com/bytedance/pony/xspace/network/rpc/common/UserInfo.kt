/*
 * Holds a user's id, username and nickname from JSON and copies them to and from a Parcel in that
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserInfo(@SerializedName("user_id")
             val userId:Long,
             @SerializedName("username")
             val username:String?,
             @SerializedName("nickname")
             val nickname:String?):Parcelable{
    constructor(parcel: Parcel):this(
    parcel.readLong(),
    parcel.readString(),
    parcel.readString())
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // userId cannot be null, so it is written bare, with no presence int, and the constructor
        // reads the first long straight into it.
        parcel.writeLong(userId)
        parcel.writeString(username)
        parcel.writeString(nickname)
    }
    companion object CREATOR:Parcelable.Creator<UserInfo>{
        override fun createFromParcel(parcel:Parcel):UserInfo{return UserInfo(parcel)}
        override fun newArray(size:Int):Array<UserInfo?>{return arrayOfNulls(size)}
    }
}
