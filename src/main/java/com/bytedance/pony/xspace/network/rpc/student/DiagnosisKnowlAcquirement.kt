/*
 * Pairs a knowledgeName with an acquiredPercent from JSON, and parcels them as a string followed
 * by an int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiagnosisKnowlAcquirement(

  @SerializedName("knowledge_name")
  val knowledgeName: String,

  @SerializedName("acquired_percent")
  val acquiredPercent: Int,
) : Parcelable {
  /**
   * Must read in writeToParcel's order, because swapping the two reads would misread the parcel.
   * The `!!` throws if a null string was read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(knowledgeName)
    // The value is written unchanged, and no range check is made on it.
    parcel.writeInt(acquiredPercent)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DiagnosisKnowlAcquirement> {
    override fun createFromParcel(parcel: Parcel): DiagnosisKnowlAcquirement {
      return DiagnosisKnowlAcquirement(parcel)
    }

    override fun newArray(size: Int): Array<DiagnosisKnowlAcquirement?> {
      return arrayOfNulls(size)
    }
  }
}
