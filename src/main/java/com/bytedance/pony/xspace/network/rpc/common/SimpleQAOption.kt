/*
 * Wraps the text of one answer choice. Its parcel form is just the nullable string, which
 * SimpleQABean writes inline after the option count with no presence flag of its own.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SimpleQAOption(
    @SerializedName("value")
    val value: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleQAOption> {
        override fun createFromParcel(parcel: Parcel): SimpleQAOption {
            val value = parcel.readString()
            return SimpleQAOption(value)
        }

        override fun newArray(size: Int): Array<out SimpleQAOption?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }
}
