/*
 * Holds a user's avatar as a server Image or a local Uri, either of which may be null. Gson maps
 * the fields by the avatar and avatarUri keys, and Parcelable lets the value travel in a Bundle or
 * Intent.
 */
package com.bytedance.edu.pony.mine.settings

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class UserAvatarData(@SerializedName("avatar")val avatar: Image? = null, @SerializedName("avatarUri")val avatarUri: Uri? = null): Parcelable {
    companion object CREATOR : Parcelable.Creator<UserAvatarData> {
        override fun createFromParcel(parcel: Parcel): UserAvatarData {
            // Reads the fields in the same order writeToParcel writes them, avatar first. If
            // either side's order changed, the values would be assigned to the wrong fields.
            return UserAvatarData(parcel.readParcelable(UserAvatarData::class.java.classLoader), parcel.readParcelable(UserAvatarData::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<UserAvatarData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(avatar, flags)
        parcel.writeParcelable(avatarUri, flags)
    }

}
