/*
 * SpecTemplate groups a template id with its SpecInfo list, mapped by Gson. It is parcelled as the
 * id, a count, then each SpecInfo written by its own writeToParcel and read back by
 * SpecInfo.CREATOR, so the nested format is defined only in SpecInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpecTemplate(
  @SerializedName("spec_template_id")
  val specTemplateId: Long,
  @SerializedName("spec_info_list")
  val specInfoList: List<SpecInfo>
): Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(specTemplateId)
    dest.writeInt(specInfoList.size)
    specInfoList.forEach {
      it.writeToParcel(dest, 0)
    }
  }

  class Creator : Parcelable.Creator<SpecTemplate> {
    override fun createFromParcel(`in`: Parcel) = SpecTemplate(
      `in`.readLong(),
      `in`.let {
        // Element count precedes the parcelled elements
        var remaining = it.readInt()
        val list = ArrayList<SpecInfo>(remaining)
        while(remaining != 0) {
          list.add(SpecInfo.CREATOR.createFromParcel(it))
          remaining--
        }
        list
      }
    )

    override fun newArray(size: Int) = kotlin.arrayOfNulls<SpecTemplate?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpecTemplate> = Creator()
  }
}
