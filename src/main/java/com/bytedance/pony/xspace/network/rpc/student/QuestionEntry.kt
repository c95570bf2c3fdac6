/*
 * Carries a question's head image and schema string, bound by Gson to the JSON keys head_image and
 * schema. It moves through Android parcels as the image followed by the string, and the creator
 * must read them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class QuestionEntry(
    @SerializedName("head_image")
    val headImage: Image,
    @SerializedName("schema")
    val schema: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionEntry> = object : Parcelable.Creator<QuestionEntry> {
            override fun createFromParcel(parcel: Parcel): QuestionEntry {
                // The image is read first with Image's own creator, because writeToParcel writes
                // it inline with no class name or presence flag before it.
                return QuestionEntry(
                    headImage = Image.CREATOR.createFromParcel(parcel),
                    schema = parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<out QuestionEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        headImage.writeToParcel(parcel, 0)
        parcel.writeString(schema)
    }
}
