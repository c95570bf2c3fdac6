/*
 * Holds one issue entry, an int id and its text, mapped from the id and content JSON keys and
 * parcelled as an int followed by a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *  问题项
 *
 */
data class BugItem(
        //ID
        @SerializedName("id")
        val id: Int,
        //内容
        @SerializedName("content")
        val content: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(id)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BugItem> = object : Parcelable.Creator<BugItem> {
            override fun createFromParcel(`in`: Parcel): BugItem {
                return BugItem(`in`.readInt(),  // id
                               `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<BugItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
