/*
 * Holds paging state (offset, cursor, total and a more flag) for Gson mapping and Parcel transfer,
 * and every field is nullable. Each nullable number and the flag are written as a 0/1 presence
 * marker, followed by the value only when it is present. The private constructor reads back that
 * same sequence.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pagination(

        /** 表示当前页码*/
        @SerializedName("offset")
        val offset: Int?,

        /** 游标*/
        @SerializedName("cursor")
        val cursor: String?,

        /** 总数量*/
        @SerializedName("total")
        val total: Int?,

        /** 是否有更多*/
        @SerializedName("has_more")
        val hasMore: Boolean?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pagination> = Creator()
    }

    class Creator : Parcelable.Creator<Pagination> {
        override fun newArray(size: Int): Array<Pagination?> = arrayOfNulls(size)
        override fun createFromParcel(input: Parcel): Pagination = Pagination(input)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(output: Parcel, flags: Int) {
        // For example, offset 3 writes 1 and then 3, while a null offset writes only 0, so the
        // reader must not consume a value after a 0.
        if(null == offset){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeInt(offset)
        }
        output.writeString(cursor)
        if(null == total){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeInt(total)
        }
        if(null == hasMore){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            // The Boolean goes into the parcel as the int 1 or 0, and the reader turns any nonzero
            // value back into true.
            output.writeInt(if(hasMore)1 else 0)
        }
    }

    /**
     * Each branch reads its marker first and reads the value only when the marker is nonzero,
     * which keeps every later read aligned.
     */
    private constructor(input: Parcel) : this(
            offset =if( 0 != input.readInt())input.readInt() else null ,
            cursor=input.readString(),
            total=if( 0 != input.readInt())input.readInt() else null ,
            hasMore=if( 0 != input.readInt()) input.readInt() !=0 else null
    )
}
