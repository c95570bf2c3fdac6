/*
 * Holds one branch record that Gson fills from JSON and that Android can pass through a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because the
 * Parcel carries no field names. The nested jump info bean is written inline after jumpInfo.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BranchData(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_tag")
    val identityTag: String,
    @SerializedName("branch_type")
    @JsonAdapter(EnumIntSerializer::class)
    val branchType: BranchType?,
    @SerializedName("jump_info")
    val jumpInfo: String,
    @Transient
    var jumpInfoBean: BranchJumpInfoBean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BranchData> {
            override fun createFromParcel(parcel: Parcel) = BranchData(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                when (parcel.readInt()) {
                    // A leading int says whether branchType was written. 0 gives null, and any
                    // other value means an enum name follows.
                    0 -> null
                    else -> BranchType.valueOf(parcel.readString()!!)
                },
                parcel.readString()!!,
                BranchJumpInfoBean.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<BranchData?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(displayCode)
        dest.writeString(identityTag)
        // Enums go out by name, so Question is written as 1 and then "Question". The reader
        // restores it with BranchType.valueOf, so the name must match an existing constant.
        when (branchType) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeString(branchType.name)
            }
        }
        dest.writeString(jumpInfo)
        // This is written with no null or length marker, so the reader calls
        // BranchJumpInfoBean.CREATOR directly at this same position.
        jumpInfoBean.writeToParcel(dest, 0)
    }

    override fun describeContents(): Int = 0
}
