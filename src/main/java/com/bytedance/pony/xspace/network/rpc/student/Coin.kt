/*
 * Maps a set of coin display and money fields from JSON through Gson and moves them between
 * components as a Parcel. Each nullable Boolean and Long is written as a presence int followed by
 * its value, and coinUrl as a plain string, so the reads in createFromParcel must follow the field
 * order exactly.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Coin(
  @SerializedName("display")
  val display: Boolean?,
  @SerializedName("money")
  val money: Long?,
  @SerializedName("pending")
  val pending: Boolean?,
  @SerializedName("pending_money")
  val pendingMoney: Long?,
  @SerializedName("daily_money")
  val dailyMoney: Long?,
  @SerializedName("coin_url")
  val coinUrl: String?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A Boolean becomes int 1 or 0 after the flag; false writes 1, 0, and null writes just 0.
    display.let { value ->
      if (value != null) {
        parcel.writeInt(1)
        parcel.writeInt(if (value) 1 else 0)
      } else
        parcel.writeInt(0)
    }
    // For example, money of 500 writes int 1 then long 500.
    money.let { value ->
      if (value != null) {
        parcel.writeInt(1)
        parcel.writeLong(value)
      } else
        parcel.writeInt(0)
    }
    pending.let { value ->
      if (value != null) {
        parcel.writeInt(1)
        parcel.writeInt(if (value) 1 else 0)
      } else
        parcel.writeInt(0)
    }
    pendingMoney.let { value ->
      if (value != null) {
        parcel.writeInt(1)
        parcel.writeLong(value)
      } else
        parcel.writeInt(0)
    }
    dailyMoney.let { value ->
      if (value != null) {
        parcel.writeInt(1)
        parcel.writeLong(value)
      } else
        parcel.writeInt(0)
    }
    // writeString encodes null itself, so coinUrl needs no flag.
    parcel.writeString(coinUrl)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Coin> {
      override fun createFromParcel(parcel: Parcel): Coin {
        return Coin(
          if (0 != parcel.readInt()) parcel.readInt() != 0 else null,
          if (0 != parcel.readInt()) parcel.readLong() else null,
          if (0 != parcel.readInt()) parcel.readInt() != 0 else null,
          if (0 != parcel.readInt()) parcel.readLong() else null,
          if (0 != parcel.readInt()) parcel.readLong() else null,
          parcel.readString()
        )
      }
      override fun newArray(size: Int): Array<Coin?> {
        return arrayOfNulls(size)
      }
    }
  }
}
