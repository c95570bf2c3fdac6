/*
 * Holds the excelDim string and the poorDims list from JSON, and parcels them as a string followed
 * by a string list, read back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiagnosisGeneralComment(

  @SerializedName("excel_dim")
  val excelDim: String,

  @SerializedName("poor_dims")
  val poorDims: List<String>,
) : Parcelable {
  /**
   * createStringArrayList pairs with writeStringList, so an empty list comes back empty. The `!!`
   * throws only if a null was read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.createStringArrayList()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(excelDim)
    parcel.writeStringList(poorDims)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DiagnosisGeneralComment> {
    override fun createFromParcel(parcel: Parcel): DiagnosisGeneralComment {
      return DiagnosisGeneralComment(parcel)
    }

    override fun newArray(size: Int): Array<DiagnosisGeneralComment?> {
      return arrayOfNulls(size)
    }
  }
}
