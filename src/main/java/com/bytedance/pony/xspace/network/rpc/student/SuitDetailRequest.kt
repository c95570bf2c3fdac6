/*
 * Request carrying a single suit id, sent to the server as JSON key suit_id and parcelled as one
 * string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuitDetailRequest(
    @field:SerializedName("suit_id")
    val suitId: String
) : Parcelable {
  /**
   * readString()!! throws if the parcel holds a null string. writeToParcel writes suitId, which is
   * non-null, so a matching write and read round-trip.
   */
  constructor(source: Parcel) : this(
      source.readString()!!
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(suitId)
  }

  companion object {
    /**
     * Static CREATOR field that the Android Parcelable mechanism looks up in order to rebuild the
     * request.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<SuitDetailRequest> =
        object : Parcelable.Creator<SuitDetailRequest> {
          override fun createFromParcel(source: Parcel): SuitDetailRequest =
              SuitDetailRequest(source)

          override fun newArray(size: Int): Array<SuitDetailRequest?> = arrayOfNulls(size)
        }
  }
}
