/*
 * Links an element of some ElementType to a referenced id and an optional RefType, with Gson
 * handling the ref type through EnumIntSerializer. Over a Parcel, both enums travel by constant
 * name. The optional ref type is preceded by a 0/1 presence marker.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ParallelElement(
        /** 元素类型。 */
        @SerializedName("type")
        val type: ElementType,

        /** 关联对应的id。  */
        @SerializedName("ref_id")
        val refId: String,

        /** 关联类型。  */
        @SerializedName("ref_type")
        @JsonAdapter(EnumIntSerializer::class)
        val refType: RefType?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParallelElement> = Creator()
    }

    class Creator : Parcelable.Creator<ParallelElement> {
        override fun newArray(size: Int): Array<ParallelElement?> = arrayOfNulls(size)
        override fun createFromParcel(input: Parcel): ParallelElement = ParallelElement(input)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeString(type.name)
        output.writeString(refId)
        if(null == refType){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeString(refType?.name)
        }
    }

    /**
     * valueOf throws IllegalArgumentException when the stored name matches no constant, so
     * renaming a constant breaks reading parcels written under the old name. The reads must also
     * stay in write order: type, refId, then the marker.
     */
    private constructor(input: Parcel) : this(
            type =ElementType.valueOf(input.readString()!!),
            refId=input.readString()!!,
            refType= if( 0 != input.readInt()) RefType.valueOf(input.readString()!!) else null
    )
}
