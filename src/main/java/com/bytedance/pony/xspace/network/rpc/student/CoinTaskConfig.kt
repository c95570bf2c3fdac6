/*
 * Carries a coin task config, made of a rule URL and an optional banner list, from Gson-parsed
 * JSON into a Parcel and back. The list is written as a presence flag, then a count, then each
 * banner through the banner's own writeToParcel. createFromParcel reads them back in that order
 * through IBanner.CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CoinTaskConfig(
        @SerializedName("rule_url") val ruleUrl: String?,
        @SerializedName("banners") val banners: List<IBanner>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinTaskConfig> {
            override fun createFromParcel(source: Parcel) = CoinTaskConfig(
                    source.readString(),
                    if (source.readInt() != 0) source.readInt().let { size ->
                        ArrayList<IBanner>(size).apply {
                            for (i in 0 until size) {
                                add(IBanner.CREATOR.createFromParcel(source))
                            }
                        }
                    } else {
                        null
                    })

            override fun newArray(size: Int) = arrayOfNulls<CoinTaskConfig>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(ruleUrl)
        // This test is true for any non-null list. So an empty list writes flag 1 and count 0, and
        // it reads back as an empty list rather than null.
        if (banners?.isNotEmpty() != null) {
            writeInt(1)
            with(banners.size) {
                writeInt(this)
                for (i in 0 until this) {
                    banners[i].writeToParcel(dest, 0)
                }
            }
        } else {
            writeInt(0)
        }
    }
}
