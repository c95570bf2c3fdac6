/*
 * Describes a diagnosis report card from JSON, with the existDiagnosisReport and isSkip flags, a
 * background image and a url. It is parcelled in declaration order and read back in that same
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class DiagnosisReportCard(

  @SerializedName("exist_diagnosis_report")
  val existDiagnosisReport: Boolean,

  @SerializedName("is_skip")
  val isSkip: Boolean,

  @SerializedName("background_pic")
  val backgroundPic: Image,

  @SerializedName("url")
  val url: String,
) : Parcelable {
  /**
   * The two leading ints decode as booleans with nonzero meaning true, so the 1 and 0 written by
   * writeToParcel come back as true and false.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    Image.CREATOR.createFromParcel(parcel),
    parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (existDiagnosisReport) 1 else 0)
    parcel.writeInt(if (isSkip) 1 else 0)
    // The Image is embedded inline, so its data sits between the two flags and the url in the
    // parcel.
    backgroundPic.writeToParcel(parcel, 0)
    parcel.writeString(url)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DiagnosisReportCard> {
    override fun createFromParcel(parcel: Parcel): DiagnosisReportCard {
      return DiagnosisReportCard(parcel)
    }

    override fun newArray(size: Int): Array<DiagnosisReportCard?> {
      return arrayOfNulls(size)
    }
  }
}
