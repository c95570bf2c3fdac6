/*
 * Spec entry with an id, a name and an optional photo, built by Gson from JSON and parcelled in
 * that order. A presence int goes before the photo's own parcel data.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubSpecInfo(
    @field:SerializedName("sub_spec_id")
    val subSpecId: Long,
    @field:SerializedName("sub_spec_name")
    val subSpecName: String,
    @field:SerializedName("photo")
    val photo: Photo?
) : Parcelable {
  /**
   * A nonzero third int means Photo.CREATOR reads the photo next. A zero int gives null.
   */
  constructor(source: Parcel) : this(
      source.readLong(),
      source.readString()!!,
      source.readInt().let { if (it != 0) Photo.CREATOR.createFromParcel(source) else null }
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeLong(subSpecId)
    writeString(subSpecName)
    // photo is a val, so the null check smart-casts it for the writeToParcel call.
    if (photo != null) {
      writeInt(1)
      photo.writeToParcel(dest, 0)
    } else {
      writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SubSpecInfo> = object : Parcelable.Creator<SubSpecInfo> {
      override fun createFromParcel(source: Parcel): SubSpecInfo = SubSpecInfo(source)
      override fun newArray(size: Int): Array<SubSpecInfo?> = arrayOfNulls(size)
    }
  }
}
