/*
 * Describes a user plan: its id, picture URL, optional Subject and name. Gson reads these from
 * JSON, passing the subject through EnumIntSerializer. In a Parcel the fields go in declaration
 * order, with the subject stored as its enum constant name behind a presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserPlanInfo(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("picture_url")
    val pictureUrl: String,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("user_plan_name")
    val userPlanName: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        parcel.writeLong(userPlanId)
        parcel.writeString(pictureUrl)
        // The subject is written by name, not by its JSON code. Renaming a Subject constant
        // therefore makes enumValueOf throw IllegalArgumentException when it reads a parcel
        // written under the old name.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userPlanName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserPlanInfo> {
            // The non-null strings are read with !!, so a null in their slot throws
            // NullPointerException instead of building the object.
            override fun createFromParcel(parcel: Parcel) = UserPlanInfo(
                userPlanId = parcel.readLong(), 
                       pictureUrl = parcel.readString()!!, 
                       subject = if(parcel.readInt() == 0) null else  enumValueOf<Subject>(parcel.readString()!!),
                       userPlanName = parcel.readString()!!,    )
            override fun newArray(size: Int) = arrayOfNulls<UserPlanInfo?>(size)
        }
    }
}
