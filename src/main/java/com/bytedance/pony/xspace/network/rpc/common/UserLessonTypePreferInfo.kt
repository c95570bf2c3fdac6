/*
 * Wraps a single optional lesson type preference kind. In JSON it goes through EnumIntSerializer,
 * and in a Parcel it goes as a presence int followed by the constant's name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserLessonTypePreferInfo(@SerializedName("lesson_type_prefer_kind") @JsonAdapter(EnumIntSerializer::class)
             val lessonTypePreferKind:LessonTypePreferKind?):Parcelable{
    constructor(parcel: Parcel):this(
    if (parcel.readInt()!=0)LessonTypePreferKind.valueOf(parcel.readString()!!)else null)
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null kind writes only 0, so the reader skips the string; otherwise 1 and the name
        // follow, and valueOf must find that name in LessonTypePreferKind.
        lessonTypePreferKind?.let{parcel.writeInt(1);parcel.writeString(it.name)}?:parcel.writeInt(0)
    }
    companion object CREATOR:Parcelable.Creator<UserLessonTypePreferInfo>{
        override fun createFromParcel(parcel:Parcel):UserLessonTypePreferInfo{return UserLessonTypePreferInfo(parcel)}
        override fun newArray(size:Int):Array<UserLessonTypePreferInfo?>{return arrayOfNulls(size)}
    }
}
