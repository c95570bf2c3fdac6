/*
 * Asks to change a tag's text, sending tag_id and new_content in JSON. In a Parcel it is stored as
 * a long followed by a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *  修改标签内容请求
 *
 */
data class ChangeContentOfTagRequest(
        //标签ID
        @SerializedName("tag_id")
        val tagId: Long,
        //修改内容
        @SerializedName("new_content")
        val newContent: String
            ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeLong(tagId)
        out.writeString(newContent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeContentOfTagRequest> = object :
                Parcelable.Creator<ChangeContentOfTagRequest> {
            override fun createFromParcel(`in`: Parcel): ChangeContentOfTagRequest {
                // Reads the long before the string to match writeToParcel. The assertion throws
                // NullPointerException if a null string is read where newContent is expected.
                return ChangeContentOfTagRequest(`in`.readLong(), `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<ChangeContentOfTagRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
