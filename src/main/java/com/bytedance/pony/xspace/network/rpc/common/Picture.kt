/*
 * Describes a picture with an id, name, lesson material id, url and start and end times, all
 * nullable, for Gson mapping and Parcel transfer. Strings are written directly, since
 * Parcel.writeString accepts null. The nullable Long and Double fields each get a 0/1 presence
 * marker before their value, and the private constructor mirrors that order field by field.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Picture(
        /** 图片Id。  */
        @SerializedName("id")
        val id: String?,
        /** 图片名称。  */
        @SerializedName("name")
        val name: String?,
        /** 课程素材id。  */
        @SerializedName("lesson_material_id")
        val lessonMaterialId: Long?,
        /** 图片url。  */
        @SerializedName("url")
        val url: String?,

        /** 开始时间。  */
        @SerializedName("start_time")
        val startTime: Double?,

        /** 结束时间。  */
        @SerializedName("end_time")
        val endTime: Double?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Picture> = Creator()
    }

    class Creator : Parcelable.Creator<Picture> {
        override fun newArray(size: Int): Array<Picture?> = arrayOfNulls(size)
        override fun createFromParcel(input: Parcel): Picture = Picture(input)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeString(id)
        output.writeString(name)
        // For example, a lessonMaterialId of 42 writes 1 and then the long 42, while a null one
        // writes just 0.
        if(null == lessonMaterialId){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeLong(lessonMaterialId)
        }
        output.writeString(url)
        if(null == startTime){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeDouble(startTime)
        }
        if(null == endTime){
            output.writeInt(0)
        }else{
            output.writeInt(1)
            output.writeDouble(endTime)
        }
    }

    /**
     * Fields are read in exactly the order they were written. Reading a marker and skipping the
     * value when it is 0 keeps url and the two times aligned, and swapping any two reads would
     * misplace the data.
     */
    private constructor(input: Parcel) : this(
            id =input.readString(),
            name=input.readString(),
            lessonMaterialId=if( 0 != input.readInt())input.readLong() else null ,
            url=input.readString(),
            startTime=if( 0 != input.readInt())input.readDouble() else null ,
            endTime=if( 0 != input.readInt())input.readDouble() else null
    )
}
