/*
 * Carries whether an update is allowed, plus a message, as parsed from JSON and passed through a
 * Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UCheckResult(@SerializedName("can_update")
             val canUpdate:Boolean?,
             @SerializedName("message")
             val message:String?):Parcelable{
    constructor(parcel: Parcel):this(
    if (parcel.readInt()!=0) (parcel.readInt()!=0) else null,
    parcel.readString())
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean goes out as two ints, a flag then 1 or 0, so true writes 1,1, false writes
        // 1,0 and null writes only 0; the constructor reads them in that order.
        canUpdate?.let{parcel.writeInt(1);parcel.writeInt(if(it) 1 else 0)}?:parcel.writeInt(0)
        parcel.writeString(message)
    }
    companion object CREATOR:Parcelable.Creator<UCheckResult>{
        override fun createFromParcel(parcel:Parcel):UCheckResult{return UCheckResult(parcel)}
        override fun newArray(size:Int):Array<UCheckResult?>{return arrayOfNulls(size)}
    }
}
