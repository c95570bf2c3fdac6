/*
 * Holds a tree record (id, name and a list of points) read from JSON and lets it travel through an
 * Android Parcel. Each nullable field is written as a presence int, either 1 followed by the value
 * or 0 alone. The Parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TreeAi(@SerializedName("tree_id")
             val treeId:Long?,
             @SerializedName("name")
             val name:String?,
             @SerializedName("points")
             val points:List<QPoint>?):Parcelable{
    constructor(parcel: Parcel):this(
    if (parcel.readInt()!=0) parcel.readLong()else null,
    parcel.readString(),
    if (parcel.readInt()!=0)mutableListOf<QPoint>().apply{val len=parcel.readInt();for(i in 0 until len){add(QPoint.CREATOR.createFromParcel(parcel))}}else null)
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        treeId?.let{parcel.writeInt(1);parcel.writeLong(it)}?:parcel.writeInt(0)
        parcel.writeString(name)
        // A null list writes only 0, while an empty list writes 1 then a count of 0, so the reader
        // rebuilds an empty list rather than null.
        points?.let{parcel.writeInt(1);parcel.writeInt(it.size);for(e in it){e.writeToParcel(parcel,0)}}?:parcel.writeInt(0)
    }
    companion object CREATOR:Parcelable.Creator<TreeAi>{
        override fun createFromParcel(parcel:Parcel):TreeAi{return TreeAi(parcel)}
        override fun newArray(size:Int):Array<TreeAi?>{return arrayOfNulls(size)}
    }
}
