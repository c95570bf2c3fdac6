/*
 * SpecInfo holds one spec's id, name, sub-spec list and optional primary flag. Gson maps it from
 * JSON, and it is passed as a Parcelable. writeToParcel and Creator.createFromParcel must handle
 * the same fields in the same order and shape.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpecInfo(
  @SerializedName("spec_id")
  val specId: Long,
  @SerializedName("spec_name")
  val specName: String,
  @SerializedName("sub_spec_info_list")
  val subSpecInfoList: List<SubSpecInfo>,
  @SerializedName("is_primary")
  val isPrimary: Boolean?
): Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(specId)
    dest.writeString(specName)
    dest.writeInt(subSpecInfoList.size)
    subSpecInfoList.forEach {
      it.writeToParcel(dest, 0)
    }
    // The nullable flag is stored as a presence marker plus a value: true writes 1,1, false writes
    // 1,0 and null writes a lone 0, so the reader checks the marker before reading a second int.
    if(isPrimary != null) {
      dest.writeInt(1)
      dest.writeInt(if(isPrimary) 1 else 0)
    } else {
      dest.writeInt(0)
    }
  }

  class Creator : Parcelable.Creator<SpecInfo> {
    override fun createFromParcel(`in`: Parcel) = SpecInfo(
      `in`.readLong(),
      `in`.readString()!!,
      `in`.let {
        // Element count precedes the parcelled elements
        var remaining = it.readInt()
        val list = ArrayList<SubSpecInfo>(remaining)
        while(remaining != 0) {
          list.add(SubSpecInfo.CREATOR.createFromParcel(it))
          remaining--
        }
        list
      },
      if(`in`.readInt() != 0) {
      `in`.readInt() != 0
    } else {
      null
    }
    )

    override fun newArray(size: Int) = kotlin.arrayOfNulls<SpecInfo?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpecInfo> = Creator()
  }
}
