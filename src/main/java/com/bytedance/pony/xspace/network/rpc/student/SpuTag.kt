/*
 * SpuTag pairs a tag name with its list of content strings, mapped by Gson and parcelled as the
 * name followed by the string list.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpuTag(
  @SerializedName("tag_name")
  val tagName: String,
  @SerializedName("contents")
  val contents: List<String>
): Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(tagName)
    dest.writeStringList(contents)
  }

  class Creator : Parcelable.Creator<SpuTag> {
    override fun createFromParcel(`in`: Parcel) = SpuTag(
      `in`.readString()!!,
      `in`.createStringArrayList()!!
    )

    override fun newArray(size: Int) = kotlin.arrayOfNulls<SpuTag?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpuTag> = Creator()
  }
}
