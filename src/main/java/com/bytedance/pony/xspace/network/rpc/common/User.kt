/*
 * Describes a user, with id, name, avatar, type, grade, region and stats, as parsed from JSON and
 * sent through a Parcel. In JSON, userType and grade go through EnumIntSerializer, but in a Parcel
 * they travel by constant name. Every field is nullable and is written behind a presence int in
 * declaration order. The Parcel constructor must read in that same order, or every later field
 * shifts and is misread.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class User(@SerializedName("id")
             val id:Long?,
             @SerializedName("name")
             val name:String?,
             @SerializedName("avatar")
             val avatar:Image?,
             @SerializedName("user_type") @JsonAdapter(EnumIntSerializer::class)
             val userType:UserType?,
             @SerializedName("grade") @JsonAdapter(EnumIntSerializer::class)
             val grade:Grade?,
             @SerializedName("region")
             val region:Region?,
             @SerializedName("stats")
             val stats:UserStats?):Parcelable{
    constructor(parcel: Parcel):this(
    if (parcel.readInt()!=0) parcel.readLong()else null,
    parcel.readString(),
    if (parcel.readInt()!=0)Image.CREATOR.createFromParcel(parcel)else null,
    if (parcel.readInt()!=0)UserType.valueOf(parcel.readString()!!)else null,
    if (parcel.readInt()!=0)Grade.valueOf(parcel.readString()!!)else null,
    if (parcel.readInt()!=0)Region.CREATOR.createFromParcel(parcel)else null,
    if (parcel.readInt()!=0)UserStats.CREATOR.createFromParcel(parcel)else null)
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let{parcel.writeInt(1);parcel.writeLong(it)}?:parcel.writeInt(0)
        parcel.writeString(name)
        avatar?.let{parcel.writeInt(1);it.writeToParcel(parcel,0)}?:parcel.writeInt(0)
        // Because the constant's name is written rather than its int, reading back with valueOf
        // needs that same name to exist in UserType, and the same holds for Grade on the next
        // line.
        userType?.let{parcel.writeInt(1);parcel.writeString(it.name)}?:parcel.writeInt(0)
        grade?.let{parcel.writeInt(1);parcel.writeString(it.name)}?:parcel.writeInt(0)
        region?.let{parcel.writeInt(1);it.writeToParcel(parcel,0)}?:parcel.writeInt(0)
        stats?.let{parcel.writeInt(1);it.writeToParcel(parcel,0)}?:parcel.writeInt(0)
    }
    companion object CREATOR:Parcelable.Creator<User>{
        override fun createFromParcel(parcel:Parcel):User{return User(parcel)}
        override fun newArray(size:Int):Array<User?>{return arrayOfNulls(size)}
    }
}
