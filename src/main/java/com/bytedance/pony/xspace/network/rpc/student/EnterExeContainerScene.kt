/*
 * Holds a container name, serialized by Gson and passed through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Unlike the snake_case keys used in the other types here, the JSON key is the camelCase
 * containerName itself.
 */
data class EnterExeContainerScene(
        /**
         * 容器名称
         */
        @SerializedName("containerName")
         val containerName: String
) : Parcelable {
    /**
     * Reading asserts that the name is non-null, so a null written string would throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(containerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnterExeContainerScene> {
        override fun createFromParcel(parcel: Parcel): EnterExeContainerScene {
            return EnterExeContainerScene(parcel)
        }

        override fun newArray(size: Int): Array<EnterExeContainerScene?> {
            return arrayOfNulls(size)
        }
    }
}
